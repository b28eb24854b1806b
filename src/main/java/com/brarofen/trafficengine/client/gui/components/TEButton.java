/*
 * Draws a flat button as a rounded TEPanel surface whose fill, border and label colours follow its
 * state in this order of priority: inactive, then primary, then selected, then plain. selected and
 * primary return the button itself so they can be chained after construction.
 */
package com.brarofen.trafficengine.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A flat button; selected marks the current choice, primary the window's main action. */
public class TEButton extends Button {
    private boolean selected, primary;

    public TEButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
    }

    public TEButton selected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public TEButton primary() {
        primary = true;
        return this;
    }

    @Override
    protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // An inactive button never shows the hover colour, even when hovered or focused.
        boolean hot = active && isHoveredOrFocused();
        // Primary wins over selected, so a button that is both is drawn as primary; hovering only
        // lightens the fill.
        int fill = !active ? 0xFF25292C : primary ? (hot ? 0xFFE0B24E : 0xFFC99A35)
                : selected ? (hot ? 0xFF47664F : 0xFF3B5744) : hot ? 0xFF3A4247 : 0xFF2E3438;
        int border = !active ? 0xFF3A4247 : primary ? 0xFFF2C45C : selected ? 0xFF7BC59A : 0xFF5B6970;
        TEPanel.surface(g, getX(), getY(), getWidth(), getHeight(), fill, border);
        // The primary fill is light, so its caption is dark; every other active state uses a light
        // caption.
        renderLabel(g, !active ? 0xFF7C868B : primary ? 0xFF1C1E20 : 0xFFF2F5F3);
    }

    /** Draws the caption centred in the given colour. */
    protected void renderLabel(GuiGraphics g, int color) {
        Font font = Minecraft.getInstance().font;
        // Centred by width and line height, then nudged down one pixel. Example: a 60-wide button
        // with a 20-wide caption starts it 20 in; false means no shadow.
        g.drawString(font, getMessage(), getX() + (getWidth() - font.width(getMessage())) / 2,
                getY() + (getHeight() - font.lineHeight) / 2 + 1, color, false);
    }
}
