/*
 * Edits a brush's painting settings on the client. The constructor copies them from the held stack
 * into fields. The buttons change the pattern here, or hand this screen to the options or area
 * screen, which write the public fields. Undo goes to the server at once. When the screen is
 * closed, or replaced by anything but its own child screens, all fields go out in one
 * PaintBrushPacket for the same hand, and the switching and sent flags keep that to a single
 * packet.
 */
package com.brarofen.trafficengine.client.screen;

import com.brarofen.trafficengine.client.gui.ScaledTrafficEngineScreen;
import com.brarofen.trafficengine.client.gui.components.TEButton;
import com.brarofen.trafficengine.data.PaintColor;
import com.brarofen.trafficengine.item.BrushItem;
import com.brarofen.trafficengine.item.RoadPaintPlan;
import com.brarofen.trafficengine.item.RoadPainting;
import com.brarofen.trafficengine.network.NetworkDirection;
import com.brarofen.trafficengine.network.packets.cts.PaintBrushPacket;
import com.brarofen.trafficengine.network.packets.cts.PaintBrushUndoPacket;
import com.brarofen.trafficengine.registry.ModNetworkManager;
import com.brarofen.trafficengine.util.ItemData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * The brush's own screen: pattern choice, undo, and the doors to the options and area screens,
 * which edit the public fields. The settings reach the brush through PaintBrushPacket on close.
 */
public class PaintBrushScreen extends ScaledTrafficEngineScreen {
    private static final String KEY = "gui.trafficengine.paint_brush.";
    /**
     * Open to the child screens, which change these values before this screen sends them.
     */
    public int areaShape, areaStyle, lineStyle, linePosition, paintWidth, pathShape, dashGap;
    public boolean batchPainting;
    private int pattern;
    private final ItemStack brush;
    private final InteractionHand hand;
    // switching is set while a child screen replaces this one, so removed() sends nothing then.
    private boolean switching, sent;

    public PaintBrushScreen(ItemStack brush, InteractionHand hand) {
        super(Component.translatable(KEY + "title"));
        this.brush = brush;
        this.hand = hand;
        // The item data may be absent, so batch painting is then off and the width starts from 1
        // before it is normalized.
        CompoundTag tag = ItemData.get(brush);
        pattern = BrushItem.getPatternId(brush);
        lineStyle = RoadPainting.style(brush);
        batchPainting = tag != null && tag.getBoolean(RoadPainting.BATCH);
        paintWidth = RoadPaintPlan.normalizeWidth(tag == null ? 1 : tag.getInt(RoadPainting.WIDTH));
        dashGap = RoadPainting.dashGap(brush);
        pathShape = RoadPainting.pathShape(brush);
        linePosition = RoadPainting.position(brush);
        areaStyle = RoadPainting.areaStyle(brush);
        areaShape = RoadPainting.areaShape(brush);
    }

    public PaintColor paintColor() {
        return BrushItem.getColor(brush);
    }

    public int paintTint() {
        // OR-ing in a full alpha byte makes the swatch fill opaque, whatever alpha the colour
        // carries.
        return 0xFF000000 | paintColor().getTextureColor().getAsARGB();
    }

    @Override
    protected void initEditor() {
        layoutWindow(360, 220);
        addCloseButton();
        // Cleared on each layout so that, once this screen is shown again after a child screen,
        // closing it sends the settings.
        switching = false;
        int x = left + 16;
        addRenderableWidget(new TEButton(x, top + 92, 30, 22, Component.literal("<"), b -> pattern(pattern - 1)));
        addRenderableWidget(new TEButton(x + 134, top + 92, 30, 22, Component.literal(">"), b -> pattern(pattern + 1)));
        // Options reads as selected in line mode (a line style and no area), and area reads as
        // selected when an area style is set; in pattern mode neither is selected.
        addRenderableWidget(new TEButton(x, top + 136, 160, 22, Component.translatable(KEY + "options"),
                b -> open(new PaintBrushOptionsScreen(this))).selected(areaStyle == 0 && lineStyle >= 0));
        addRenderableWidget(new TEButton(x + 168, top + 136, 160, 22, Component.translatable(KEY + "area.title"),
                b -> open(new PaintBrushAreaScreen(this))).selected(areaStyle > 0));
        // Undo is sent straight away and touches neither the settings nor the sent flag.
        addRenderableWidget(new TEButton(x, top + windowHeight - 30, 90, 22, Component.translatable(KEY + "undo"),
                b -> ModNetworkManager.PAINT_BRUSH_UNDO.send(NetworkDirection.toServer(), new PaintBrushUndoPacket(hand))));
        addRenderableWidget(new TEButton(left + windowWidth - 106, top + windowHeight - 30, 90, 22,
                Component.translatable("gui.done"), b -> onClose()).primary());
    }

    /** Picking a pattern switches to pattern painting: no line, no path, no area. */
    private void pattern(int value) {
        // floorMod keeps the id in 0..317, the range getPatternId reads back: stepping left from 0
        // gives floorMod(-1, 318) = 317, and stepping right from 317 gives 0.
        pattern = Math.floorMod(value, 318);
        // -1 marks no line style, which the options button and the pattern label treat as pattern
        // mode.
        lineStyle = -1;
        pathShape = 0;
        areaStyle = 0;
        refreshEditor();
    }

    private void open(Screen screen) {
        // Set before setScreen, which calls removed() on this screen, so the hand-over sends no
        // packet.
        switching = true;
        minecraft.setScreen(screen);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float tick) {
        beginWindow(g);
        int x = left + 16;
        g.drawString(font, Component.translatable(KEY + "color"), x, top + 46, -3945010, false);
        g.fill(x, top + 62, x + 12, top + 74, paintTint());
        g.drawString(font, paintColor().getValueTranslation(), x + 20, top + 64, -854541, false);
        g.drawString(font, Component.translatable(KEY + "paint", BrushItem.getPaint(brush), BrushItem.CAPACITY),
                x + 168, top + 64, -854541, false);
        // The pattern reads dimmed while a line or an area mode paints instead.
        g.drawCenteredString(font, Component.translatable(KEY + "pattern", pattern), x + 82, top + 99,
                lineStyle < 0 && areaStyle == 0 ? -854541 : -3945010);
        finishWindow(g, mx, my, tick);
    }

    @Override
    public void onClose() {
        // If closing goes on to call removed(), the sent flag stops a second packet.
        send();
        super.onClose();
    }

    @Override
    public void removed() {
        if (!switching) send();
        super.removed();
    }

    private void send() {
        // Holds for the life of this screen object; returning from a child screen does not reset
        // it.
        if (sent) return;
        sent = true;
        ModNetworkManager.PAINT_BRUSH.send(NetworkDirection.toServer(), new PaintBrushPacket(pattern, lineStyle,
                batchPainting, paintWidth, dashGap, linePosition, areaStyle, areaShape, pathShape, hand));
    }
}
