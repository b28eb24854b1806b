// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Shards only hold their name and their setup/clear actions; nothing is drawn. */
public abstract class RenderStateShard {
    /**
     * Binds no shader here, unlike Minecraft, whose shader shard is built from a supplier of the
     * shader to set.
     */
    protected static final ShaderStateShard RENDERTYPE_TEXT_SHADER = new ShaderStateShard("rendertype_text");
    protected static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});
    protected static final LightmapStateShard LIGHTMAP = new LightmapStateShard("lightmap");
    protected static final CullStateShard CULL = new CullStateShard("cull");
    protected static final DepthTestStateShard LEQUAL_DEPTH_TEST = new DepthTestStateShard("depth_test[<=]");
    protected static final WriteMaskStateShard COLOR_DEPTH_WRITE = new WriteMaskStateShard("write_mask[color,depth]");
    protected final String name;
    private final Runnable setup, clear;

    public RenderStateShard(String name, Runnable setup, Runnable clear) {
        this.name = name;
        this.setup = setup;
        this.clear = clear;
    }

    public void setupRenderState() { setup.run(); }
    public void clearRenderState() { clear.run(); }
    @Override public String toString() { return name; }

    public static class ShaderStateShard extends RenderStateShard {
        public ShaderStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        /**
         * Blur and mipmap are ignored and no texture is bound, unlike Minecraft.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) { super("texture[" + texture + "]"); }
    }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class DepthTestStateShard extends RenderStateShard {
        public DepthTestStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class WriteMaskStateShard extends RenderStateShard {
        public WriteMaskStateShard(String name) { super(name, () -> {}, () -> {}); }
    }

    public static class LayeringStateShard extends RenderStateShard {
        public LayeringStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
}
