// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.renderer;

/** No shaders exist here. */
public class GameRenderer {
    public static ShaderInstance getPositionColorShader() { return null; }
}
