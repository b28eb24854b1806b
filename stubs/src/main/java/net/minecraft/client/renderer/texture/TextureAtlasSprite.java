// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer.texture;

/** A sprite as its rectangle u0..u1, v0..v1 on the atlas. */
public class TextureAtlasSprite {
    private final float u0, u1, v0, v1, shrinkRatio;

    public TextureAtlasSprite(float u0, float u1, float v0, float v1, float shrinkRatio) {
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
        this.shrinkRatio = shrinkRatio;
    }

    /** @param u 0..1 across the sprite */
    public float getU(float u) { return u0 + (u1 - u0) * u; }
    public float getV(float v) { return v0 + (v1 - v0) * v; }
    public float uvShrinkRatio() { return shrinkRatio; }
}
