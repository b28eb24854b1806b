// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run here.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** One-line text box: typing, backspace/delete, left/right, home/end while focused. */
public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32, cursorPos;
    private boolean bordered = true;
    private Consumer<String> responder;
    private Predicate<String> filter = s -> true;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public String getValue() { return value; }
    /**
     * The select flag is ignored; this stub keeps no selection, unlike Minecraft.
     */
    public void moveCursorToEnd(boolean select) { cursorPos = value.length(); }
    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        changed();
    }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            changed();
        }
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }

    /** Inserts at the cursor, cut to the room left under the maximum length; the filter may refuse it. */
    public void insertText(String text) {
        text = text.substring(0, Math.max(0, Math.min(text.length(), maxLength - value.length())));
        String next = value.substring(0, cursorPos) + text + value.substring(cursorPos);
        if (!filter.test(next)) return;
        value = next;
        cursorPos += text.length();
        changed();
    }

    /** Deletes count characters after the cursor, or before it when negative. */
    public void deleteChars(int count) {
        int target = Math.max(0, Math.min(value.length(), cursorPos + count));
        int start = Math.min(target, cursorPos), end = Math.max(target, cursorPos);
        String next = value.substring(0, start) + value.substring(end);
        if (start == end || !filter.test(next)) return;
        value = next;
        cursorPos = start;
        changed();
    }

    /**
     * Minecraft also requires the box to be editable; this stub checks only visibility and focus.
     */
    public boolean canConsumeInput() {
        return visible && isFocused();
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        // Only these keys are handled; Minecraft also handles select-all, copy, cut and paste
        // shortcuts.
        switch (key) {
            case GLFW.GLFW_KEY_BACKSPACE -> deleteChars(-1);
            case GLFW.GLFW_KEY_DELETE -> deleteChars(1);
            case GLFW.GLFW_KEY_LEFT -> cursorPos = Math.max(0, cursorPos - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursorPos = Math.min(value.length(), cursorPos + 1);
            case GLFW.GLFW_KEY_HOME -> cursorPos = 0;
            case GLFW.GLFW_KEY_END -> moveCursorToEnd(false);
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char character, int modifiers) {
        // Control characters, DEL and the section sign cannot be typed, as in chat.
        if (!canConsumeInput() || character < ' ' || character == 127 || character == '\u00a7') return false;
        insertText(Character.toString(character));
        return true;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int inset = bordered ? 4 : 0;
        // Only a plain fill is drawn, with no cursor or hint, unlike Minecraft's sprite border
        // with a blinking cursor.
        if (bordered) graphics.fill(getX(), getY(), getX() + width, getY() + height, isFocused() ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.drawString(font, value, getX() + inset, getY() + (bordered ? (height - 8) / 2 : 0), 0xE0E0E0, false);
    }
}
