// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** A named layer; the factories return one shared instance per name and texture. */
public class RenderType extends RenderStateShard {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;

    /**
     * sortOnUpload is dropped; Minecraft keeps it to choose whether translucent quads are sorted
     * before upload.
     */
    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
    }

    private static RenderType named(String name, VertexFormat format) {
        // Every factory type here gets a 256 buffer, no crumbling and no render state; Minecraft's
        // solid, for one, has a far larger buffer.
        return TYPES.computeIfAbsent(name, key -> new RenderType(key, format, VertexFormat.Mode.QUADS, 256, false, false, () -> {}, () -> {}));
    }

    public static RenderType solid() { return named("solid", DefaultVertexFormat.BLOCK); }
    public static RenderType cutout() { return named("cutout", DefaultVertexFormat.BLOCK); }
    public static RenderType translucent() { return named("translucent", DefaultVertexFormat.BLOCK); }
    public static RenderType entityCutout(ResourceLocation texture) { return named("entity_cutout[" + texture + "]", DefaultVertexFormat.NEW_ENTITY); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return named("entity_translucent[" + texture + "]", DefaultVertexFormat.NEW_ENTITY); }
    public static RenderType text(ResourceLocation texture) { return named("text[" + texture + "]", DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP); }
    public static RenderType textSeeThrough(ResourceLocation texture) { return named("text_see_through[" + texture + "]", DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP); }
    public static RenderType textPolygonOffset(ResourceLocation texture) { return named("text_polygon_offset[" + texture + "]", DefaultVertexFormat.POSITION_COLOR_TEX_LIGHTMAP); }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.states.forEach(RenderStateShard::setupRenderState),
                () -> state.states.forEach(RenderStateShard::clearRenderState));
    }

    public VertexFormat format() { return format; }
    public VertexFormat.Mode mode() { return mode; }
    public int bufferSize() { return bufferSize; }
    public boolean affectsCrumbling() { return affectsCrumbling; }

    public static final class CompositeState {
        public final List<RenderStateShard> states;

        private CompositeState(List<RenderStateShard> states) {
            this.states = List.copyOf(states);
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }
    }

    public static final class CompositeStateBuilder {
        private final List<RenderStateShard> states = new ArrayList<>();

        /**
         * Shards stay in call order, repeats included, whereas Minecraft keeps one per slot in a
         * fixed order.
         */
        private CompositeStateBuilder add(RenderStateShard shard) {
            states.add(shard);
            return this;
        }

        public CompositeStateBuilder setShaderState(ShaderStateShard shard) { return add(shard); }
        public CompositeStateBuilder setTextureState(EmptyTextureStateShard shard) { return add(shard); }
        public CompositeStateBuilder setTransparencyState(TransparencyStateShard shard) { return add(shard); }
        public CompositeStateBuilder setLightmapState(LightmapStateShard shard) { return add(shard); }
        public CompositeStateBuilder setCullState(CullStateShard shard) { return add(shard); }
        public CompositeStateBuilder setDepthTestState(DepthTestStateShard shard) { return add(shard); }
        public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard shard) { return add(shard); }
        public CompositeStateBuilder setLayeringState(LayeringStateShard shard) { return add(shard); }
        /**
         * The outline flag is ignored; Minecraft derives from it whether the type affects
         * outlines.
         */
        public CompositeState createCompositeState(boolean outline) { return new CompositeState(states); }
    }
}
