// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.level.block.Block;

/** The one client; the host constructs it and fills level, player and connection. */
public class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    public final LevelRenderer levelRenderer = new LevelRenderer();
    /** Stand-in for the block colours: the colour handler of each block. */
    public final Map<Block, BlockColor> blockColors = new HashMap<>();
    /** Stand-in for the player's connection. */
    public ClientPacketListener connection;
    private final Window window = new Window();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final SoundManager soundManager = new SoundManager();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }
    public ClientPacketListener getConnection() { return connection; }
    public Window getWindow() { return window; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public SoundManager getSoundManager() { return soundManager; }

    /** Removes the old screen, then opens the new one at the GUI size. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
