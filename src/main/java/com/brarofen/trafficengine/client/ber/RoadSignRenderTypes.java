/*
 * Defines the render types RoadSignGraphics uses in world mode: three quad layers for sign
 * geometry that share one texture and set of render states, differing only in how far polygon
 * offset pulls them toward the camera, plus cached wrappers that draw font render types in front
 * of them. Extending RenderType gives access to its protected state shards and create().
 */
package com.brarofen.trafficengine.client.ber;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

final class RoadSignRenderTypes extends RenderType {
    private static final ResourceLocation WHITE =
            ResourceLocation.fromNamespaceAndPath("trafficengine", "textures/block/road_sign_white.png");
    /**
     * Offsets of -2, -5 and -8 units bring each layer nearer the camera, so LED quads cover
     * foreground quads, which cover the background, on the same plane.
     */
    private static final RenderType BACKGROUND = layer("road_sign_background", -2f);
    private static final RenderType FOREGROUND = layer("road_sign_foreground", -5f);
    private static final RenderType LED = layer("road_sign_led", -8f);

    /**
     * Nothing in this class calls it; the class is used only through its static members.
     */
    private RoadSignRenderTypes() {
        super("road_sign", DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP,
                VertexFormat.Mode.QUADS, 256, false, true, () -> {}, () -> {});
    }

    /**
     * Depth below .2 gives the background layer, .2 up to .3 the foreground, and .3 and above the
     * LED layer; for example, .25 gives FOREGROUND.
     */
    static RenderType atDepth(float depth) {
        return depth < .2f ? BACKGROUND : depth < .3f ? FOREGROUND : LED;
    }

    /**
     * Keyed by object identity, so each base render type gets one wrapper, created on first
     * request.
     */
    private static final Map<RenderType, RenderType> LETTERING = new IdentityHashMap<>();
    static RenderType lettering(RenderType base) {
        return LETTERING.computeIfAbsent(base, LetteringLayer::new);
    }

    private static final class LetteringLayer extends RenderType {
        LetteringLayer(RenderType base) {
            super("road_sign_lettering", base.format(), base.mode(), base.bufferSize(),
                    base.affectsCrumbling(), true, () -> {
                // Runs the base setup, then turns off depth writes and applies -12 units of
                // offset, beyond the LED layer's -8, so lettering draws over every geometry layer;
                // the clear step reverses each change.
                base.setupRenderState();
                RenderSystem.depthMask(false);
                RenderSystem.polygonOffset(-1f, -12f);
                RenderSystem.enablePolygonOffset();
            }, () -> {
                base.clearRenderState();
                RenderSystem.depthMask(true);
                RenderSystem.polygonOffset(0f, 0f);
                RenderSystem.disablePolygonOffset();
            });
        }
    }

    /**
     * Builds a translucent, culled, lightmapped quad layer using the text shader with depth test
     * and depth writes; only the polygon offset units differ between layers.
     */
    private static RenderType layer(String name, float units) {
        RenderStateShard.LayeringStateShard depth = new RenderStateShard.LayeringStateShard(name, () -> {
            RenderSystem.polygonOffset(-1f, units);
            RenderSystem.enablePolygonOffset();
        }, () -> {
            RenderSystem.polygonOffset(0f, 0f);
            RenderSystem.disablePolygonOffset();
        });
        return create(name, DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP, VertexFormat.Mode.QUADS,
                256, false, true, RenderType.CompositeState.builder()
                        .setShaderState(RENDERTYPE_TEXT_SHADER)
                        .setTextureState(new RenderStateShard.TextureStateShard(WHITE, false, false))
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                        .setLightmapState(LIGHTMAP)
                        .setCullState(CULL)
                        .setDepthTestState(LEQUAL_DEPTH_TEST)
                        .setWriteMaskState(COLOR_DEPTH_WRITE)
                        .setLayeringState(depth)
                        .createCompositeState(false));
    }
}
