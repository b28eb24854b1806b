package com.brarofen.trafficengine.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/** A text field drawn on the editor's own frame. */
public class TEEditBox extends EditBox {
    public TEEditBox(Font font, int x, int y, int width, int height, Component message) {
        super(font, x, y, width, height, message);
        setBordered(false);
    }

    @Override
    public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        TEPanel.surface(g, getX(), getY(), getWidth(), getHeight(), 0xFF15181A, isFocused() ? 0xFFF2C45C : 0xFF5B6970);
        // The unbordered text starts at the box corner, so it is moved to the inner padding.
        g.pose().pushPose();
        g.pose().translate(4, (getHeight() - 8) / 2, 0);
        super.renderWidget(g, mouseX, mouseY, partialTick);
        g.pose().popPose();
    }
}
