// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package com.mojang.blaze3d.platform;

/** GUI scale 2 on a 960x540 window, so the GUI is 480x270. */
public class Window {
    public int getGuiScaledWidth() { return 480; }
    public int getGuiScaledHeight() { return 270; }
}
