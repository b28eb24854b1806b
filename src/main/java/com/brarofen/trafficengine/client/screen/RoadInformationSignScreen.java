/*
 * Edits a road information sign on the client. The constructor copies the sign's destinations,
 * arrows, theme, speed, enabled flag and design into local fields. initEditor lays out widgets for
 * the active tab, or a speed editor for variable-speed signs, and resets per-layout state so it
 * can run again after each change. render draws a live preview of those fields. A per-row
 * panel-colour menu, tracked by panelMenuRow, takes over mouse and key input while it is open.
 * onClose sends the edited state to the server in one packet unless Discard was pressed.
 */
package com.brarofen.trafficengine.client.screen;

import com.brarofen.trafficengine.block.RoadInformationSignBlock;
import com.brarofen.trafficengine.block.entity.RoadInformationSignBlockEntity;
import com.brarofen.trafficengine.client.ber.RoadSignGraphics;
import com.brarofen.trafficengine.client.gui.ScaledTrafficEngineScreen;
import com.brarofen.trafficengine.client.gui.components.TEButton;
import com.brarofen.trafficengine.client.gui.components.TEEditBox;
import com.brarofen.trafficengine.client.gui.components.TEPanel;
import com.brarofen.trafficengine.data.RoadSignDesign;
import com.brarofen.trafficengine.network.NetworkDirection;
import com.brarofen.trafficengine.network.packets.cts.RoadInformationSignPacket;
import com.brarofen.trafficengine.registry.ModNetworkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class RoadInformationSignScreen extends ScaledTrafficEngineScreen {
    private static final String KEY = "gui.trafficengine.road_sign.";
    /**
     * Each entry of arrows holds an index into this array; indices 4 and 5 are the diagonals that
     * initContent draws enlarged.
     */
    private static final String[] ARROWS = {"—", "↑", "←", "→", "↖", "↗", "↓"};
    private final RoadInformationSignBlockEntity sign;
    /**
     * lines, arrows and fields are indexed by sign row 0 to 2; a fields entry stays null when its
     * row is not shown on the current layout.
     */
    private final String[] lines = new String[3];
    private final int[] arrows = new int[3];
    private final EditBox[] fields = new EditBox[3];
    private final TEButton[] panelButtons = new TEButton[3];
    private final List<TEButton> panelChoices = new ArrayList<>();
    /**
     * panelMenuRow is -1 while the colour menu is closed; panelMenuX and panelMenuY are the menu's
     * top-left corner, set in togglePanelMenu.
     */
    private int panelMenuRow = -1, panelMenuX, panelMenuY;
    /**
     * The height fits five 20-pixel options plus a 4-pixel margin above and below: 4 + 5 * 20 + 4
     * = 108.
     */
    private static final int PANEL_MENU_WIDTH = 100, PANEL_MENU_HEIGHT = 108;
    private EditBox speedInput;
    private RoadSignDesign design;
    /**
     * tab is 0 for content, 1 for appearance and 2 for layout; selectedRow is the row whose
     * destination field gets focus after a rebuild.
     */
    private int theme, speed, tab, selectedRow;
    /**
     * saved stops onClose from sending a second packet; discard stops it from sending any packet.
     */
    private boolean enabled, saved, discard;
    /**
     * Written by render and read by mouseClicked to map clicks back into sign space; previewScale
     * stays 0 until the first frame, and mouseClicked checks for that.
     */
    private int previewX, previewWidth;
    private float previewLeft, previewTop, previewScale;

    public RoadInformationSignScreen(RoadInformationSignBlockEntity sign) {
        // The title key depends on the sign kind: speed_title for variable-speed signs,
        // large_title for highway signs, title otherwise.
        super(Component.translatable(KEY + (sign.kind() == RoadInformationSignBlock.Kind.VARIABLE_SPEED ? "speed_title" : sign.kind() == RoadInformationSignBlock.Kind.HIGHWAY ? "large_title" : "title")));
        this.sign = sign;
        // Edits change only these local copies until onClose sends them in a packet.
        for (int i = 0; i < 3; i++) {
            lines[i] = sign.destination(i);
            arrows[i] = sign.arrow(i);
        }
        theme = sign.theme();
        speed = sign.speed();
        enabled = sign.enabled();
        design = sign.design();
    }

    private Component text(String suffix) {
        return Component.translatable(KEY + suffix);
    }

    /**
     * Runs the action and then refreshEditor, so the selected highlight and captions rebuilt from
     * the new state match it.
     */
    private void choice(int x, int y, int width, Component caption, boolean selected, Runnable action) {
        addRenderableWidget(new TEButton(x, y, width, 22, caption, b -> {
            action.run();
            refreshEditor();
        }).selected(selected));
    }

    private void label(GuiGraphics g, String key, int y) {
        g.drawString(font, text(key), left + 20, top + y, -3945010, false);
    }

    /**
     * Passing a row of 0 or more records the box in fields so that focus code can find it; the
     * responder writes the value back on every edit.
     */
    private void edit(int x, int y, int width, String value, int max, Component caption, Consumer<String> respond, int row) {
        EditBox box = addRenderableWidget(new TEEditBox(font, x, y, width, 20, caption));
        box.setMaxLength(max);
        box.setValue(value);
        box.setResponder(respond);
        if (row >= 0) fields[row] = box;
    }

    /**
     * Replaces the design with one built from these values and the current panel colours; callers
     * pass the existing value for every setting except the one they change.
     */
    private void updateDesign(int rows, int alignment, int size, int ink, int frame, boolean bold, boolean leftArrows, boolean dividers) {
        design = new RoadSignDesign(rows, alignment, size, ink, frame, bold, leftArrows, dividers, design.panelColors());
    }

    @Override
    protected void initEditor() {
        layoutWindow(592, 336);
        addCloseButton();
        // The preview panel starts 304 pixels in, and its width of windowWidth - 320 leaves a
        // 16-pixel right margin.
        previewX = left + 304;
        previewWidth = windowWidth - 320;
        // Widgets are rebuilt on every layout, so references from the previous build are dropped
        // and the colour menu starts closed.
        Arrays.fill(fields, null);
        Arrays.fill(panelButtons, null);
        panelChoices.clear();
        panelMenuRow = -1;
        speedInput = null;
        if (sign.kind() == RoadInformationSignBlock.Kind.VARIABLE_SPEED) {
            initSpeed();
        } else {
            for (int i = 0; i < 3; i++) {
                int selected = i;
                // Three tab buttons spaced 90 pixels apart; pressing one sets tab, and the refresh
                // that follows lays out that tab.
                choice(left + 16 + i * 90, top + 44, 84, text("tab." + i), tab == i, () -> tab = selected);
            }
            if (tab == 0) initContent();
            else if (tab == 1) initAppearance();
            else initLayout();
        }
        addRenderableWidget(new TEButton(left + 16, top + windowHeight - 30, 90, 22, text("discard"), b -> {
            // The flag is set before onClose so that no packet is sent.
            discard = true;
            onClose();
        }));
        // Save only closes the screen; onClose sends the packet.
        addRenderableWidget(new TEButton(left + windowWidth - 106, top + windowHeight - 30, 90, 22, text("save"), b -> onClose()).primary());
    }

    private void initSpeed() {
        EditBox number = addRenderableWidget(new TEEditBox(font, left + 20, top + 96, 252, 26, text("speed")));
        speedInput = number;
        number.setMaxLength(3);
        // The filter admits up to three digits, and the responder clamps to 5..200: typing "3"
        // stores 5 and "250" stores 200. The box keeps showing what was typed, and an empty box
        // leaves speed unchanged.
        number.setFilter(s -> s.matches("[0-9]{0,3}"));
        number.setValue(Integer.toString(speed));
        number.setResponder(s -> {
            if (!s.isEmpty()) speed = Math.max(5, Math.min(200, Integer.parseInt(s)));
        });
        int[] limits = {30, 50, 70, 90, 110, 130};
        for (int i = 0; i < limits.length; i++) {
            int value = limits[i];
            // Presets fill a three-column grid: for 110 (i = 4), the column is 4 % 3 = 1 and the
            // row is 4 / 3 = 1, giving x = left + 106 and y = top + 181.
            choice(left + 20 + (i % 3) * 86, top + 153 + (i / 3) * 28, 80, Component.literal(Integer.toString(value)), speed == value, () -> speed = value);
        }
        // The caption is chosen when the widget is built; choice's refresh rebuilds it after each
        // toggle.
        choice(left + 20, top + 233, 252, text(enabled ? "enabled" : "disabled"), enabled, () -> enabled = !enabled);
        setInitialFocus(number);
    }

    private void initContent() {
        // Highway signs can show a different number of rows, so the row count comes from the
        // design for this kind; each row block is 70 pixels tall.
        int count = design.visibleRows(sign.kind() == RoadInformationSignBlock.Kind.HIGHWAY);
        for (int i = 0; i < count; i++) {
            int row = i;
            edit(left + 20, top + 92 + i * 70, 166, lines[i], 96, Component.translatable(KEY + "destination", i + 1), value -> lines[row] = value, i);
            // The button is highlighted when its row has a non-zero panel colour; pressing it
            // opens or closes that row's colour menu.
            panelButtons[i] = addRenderableWidget(new TEButton(left + 194, top + 92 + i * 70, 78, 22, text("panel"), b -> togglePanelMenu(row))
                    .selected(design.panelColor(i) != 0));
            for (int j = 0; j < ARROWS.length; j++) {
                int arrow = j;
                // The diagonal buttons are built directly rather than through choice, so their
                // handler calls refreshEditor itself.
                if (j == 4 || j == 5) {
                    // Diagonal arrows are drawn enlarged
                    addRenderableWidget(new TEButton(left + 20 + j * 36, top + 120 + i * 70, 30, 22, Component.literal(ARROWS[j]), b -> {
                        arrows[row] = arrow;
                        selectedRow = row;
                        refreshEditor();
                    }) {
                        @Override protected void renderLabel(GuiGraphics g, int color) {
                            g.pose().pushPose();
                            // Moving the origin to the button centre before scaling by 1.45 keeps
                            // the enlarged glyph centred, which is why it is drawn at minus half
                            // its width and height.
                            g.pose().translate(getX() + getWidth() / 2.0F, getY() + getHeight() / 2.0F, 0);
                            g.pose().scale(1.45F, 1.45F, 1);
                            g.drawString(RoadInformationSignScreen.this.font, getMessage(), -RoadInformationSignScreen.this.font.width(getMessage()) / 2, -RoadInformationSignScreen.this.font.lineHeight / 2, color, false);
                            g.pose().popPose();
                        }
                    }.selected(arrows[i] == j));
                } else {
                    choice(left + 20 + j * 36, top + 120 + i * 70, 30, Component.literal(ARROWS[j]), arrows[i] == j, () -> {
                        arrows[row] = arrow;
                        selectedRow = row;
                    });
                }
            }
        }
        // selectedRow can point past the visible rows after the row count is lowered, so it is
        // clamped: selectedRow 2 with two rows focuses field 1.
        setInitialFocus(fields[Math.min(selectedRow, count - 1)]);
    }

    private Component panelCaption(int color) {
        if (color == 0) return text("panel.none");
        // Panel colours reuse the theme captions: white maps to theme.3, blue to theme.1, brown to
        // theme.2, and any other value to theme.0.
        int i = switch(color) {
            case RoadSignDesign.WHITE_PANEL -> 3;
            case RoadSignDesign.BLUE_PANEL -> 1;
            case RoadSignDesign.BROWN_PANEL -> 2;
            default -> 0;
        };
        return text("theme." + i);
    }

    private void closePanelMenu() {
        // The row is saved before it is reset so that focus can go back to that row's panel
        // button.
        int row = panelMenuRow;
        for (TEButton button : panelChoices) removeWidget(button);
        panelChoices.clear();
        panelMenuRow = -1;
        if (row >= 0 && panelButtons[row] != null) setFocused(panelButtons[row]);
    }

    private void togglePanelMenu(int row) {
        // Pressing the button of the row whose menu is open only closes it; pressing another row's
        // button closes the open menu and opens one for that row.
        boolean closing = panelMenuRow == row;
        closePanelMenu();
        if (closing) return;
        panelMenuRow = row;
        selectedRow = row;
        TEButton anchor = panelButtons[row];
        // The menu's right edge lines up with the button's: 194 + 78 - 100 puts it at left + 172,
        // 3 pixels below the button.
        panelMenuX = anchor.getX() + anchor.getWidth() - PANEL_MENU_WIDTH;
        panelMenuY = anchor.getY() + anchor.getHeight() + 3;
        // Open upwards when the menu would run past the content panel
        if (panelMenuY + PANEL_MENU_HEIGHT > top + 298) panelMenuY = anchor.getY() - PANEL_MENU_HEIGHT - 3;
        // Option indices equal colour values 0 to 4, with 0 meaning no panel; the focus call after
        // the loop looks options up by the row's colour, so it expects the colour to be in that
        // range.
        for (int color = 0; color <= 4; color++) {
            int value = color;
            TEButton option = addRenderableWidget(new TEButton(panelMenuX + 4, panelMenuY + 4 + color * 20, 92, 20, panelCaption(color), b -> {
                design = design.withPanelColor(row, value);
                refreshEditor();
                setFocused(panelButtons[row]);
            }) {
                @Override public void renderWidget(GuiGraphics g, int mx, int my, float tick) {
                    g.pose().pushPose();
                    // Drawn at depth 301 so the options appear above the menu background, which
                    // render draws at 300.
                    g.pose().translate(0, 0, 301);
                    super.renderWidget(g, mx, my, tick);
                    g.pose().popPose();
                }

                @Override protected void renderLabel(GuiGraphics g, int color) {
                    // The "none" option shows a short dash in the text colour; the others show a
                    // swatch of their panel colour.
                    if (value == 0) g.fill(getX() + 6, getY() + 9, getX() + 14, getY() + 11, color);
                    else g.fill(getX() + 6, getY() + 6, getX() + 14, getY() + 14, RoadSignGraphics.panelColor(value));
                    g.drawString(RoadInformationSignScreen.this.font, getMessage(), getX() + 20, getY() + 6, color, false);
                }
            }.selected(design.panelColor(row) == color));
            panelChoices.add(option);
        }
        setFocused(panelChoices.get(design.panelColor(row)));
    }

    private void colorChoice(int x, int y, int width, String key, int color, boolean selected, Runnable action) {
        addRenderableWidget(new TEButton(x, y, width, 22, text(key), b -> {
            action.run();
            refreshEditor();
        }) {
            @Override protected void renderLabel(GuiGraphics g, int foreground) {
                g.fill(getX() + 6, getY() + 6, getX() + 14, getY() + 16, color);
                g.drawString(RoadInformationSignScreen.this.font, getMessage(), getX() + 20, getY() + 7, foreground, false);
            }
        }.selected(selected));
    }

    private void initAppearance() {
        int[] colors = {-15242424, -15250277, -8893907, -854801};
        for (int i = 0; i < 4; i++) {
            int value = i;
            // The four theme swatches form a 2 × 2 grid with columns 130 pixels apart.
            colorChoice(left + 20 + (i % 2) * 130, top + 96 + (i / 2) * 26, 122, "theme." + i, colors[i], theme == i, () -> theme = value);
        }
        for (int i = 0; i < 4; i++) {
            int value = i;
            choice(left + 20 + i * 65, top + 183, 59, text("ink." + i), design.ink() == i, () -> updateDesign(design.rows(), design.alignment(), design.textSize(), value, design.frame(), design.bold(), design.leftArrows(), design.dividers()));
        }
        for (int i = 0; i < 3; i++) {
            int value = i;
            choice(left + 20 + i * 86, top + 225, 80, text("frame." + i), design.frame() == i, () -> updateDesign(design.rows(), design.alignment(), design.textSize(), design.ink(), value, design.bold(), design.leftArrows(), design.dividers()));
        }
        choice(left + 20, top + 267, 122, text(design.bold() ? "bold.on" : "bold.off"), design.bold(), () -> updateDesign(design.rows(), design.alignment(), design.textSize(), design.ink(), design.frame(), !design.bold(), design.leftArrows(), design.dividers()));
        choice(left + 150, top + 267, 122, text(design.dividers() ? "dividers.on" : "dividers.off"), design.dividers(), () -> updateDesign(design.rows(), design.alignment(), design.textSize(), design.ink(), design.frame(), design.bold(), design.leftArrows(), !design.dividers()));
    }

    private void initLayout() {
        for (int i = 0; i < 3; i++) {
            int preset = i;
            // Templates are never shown as selected, and each one replaces the whole design,
            // unlike updateDesign, which carries the current panel colours forward.
            choice(left + 20 + i * 86, top + 96, 80, text("template." + i), false, () -> {
                if (preset == 0) design = RoadSignDesign.DEFAULT;
                else if (preset == 1) design = new RoadSignDesign(3, 1, 110, 0, 1, true, false, true);
                else design = new RoadSignDesign(2, 0, 125, 0, 1, false, true, false);
            });
        }
        // Highway signs offer 1 to 3 rows and other kinds 1 to 2.
        int count = sign.kind() == RoadInformationSignBlock.Kind.HIGHWAY ? 3 : 2;
        for (int i = 1; i <= count; i++) {
            int value = i;
            // Selection compares against visibleRows, the value that initContent and the preview
            // use, not against the stored rows value.
            choice(left + 20 + (i - 1) * 86, top + 141, 80, Component.translatable(KEY + "rows.value", i), design.visibleRows(sign.kind() == RoadInformationSignBlock.Kind.HIGHWAY) == i, () -> updateDesign(value, design.alignment(), design.textSize(), design.ink(), design.frame(), design.bold(), design.leftArrows(), design.dividers()));
        }
        for (int i = 0; i < 3; i++) {
            int value = i;
            choice(left + 20 + i * 86, top + 186, 80, text("align." + i), design.alignment() == i, () -> updateDesign(design.rows(), value, design.textSize(), design.ink(), design.frame(), design.bold(), design.leftArrows(), design.dividers()));
        }
        // The minus and plus buttons step the text size by 5 percentage points.
        choice(left + 20, top + 231, 34, Component.literal("−"), false, () -> updateDesign(design.rows(), design.alignment(), design.textSize() - 5, design.ink(), design.frame(), design.bold(), design.leftArrows(), design.dividers()));
        // A disabled button serves only as a readout of the current size.
        addRenderableWidget(new TEButton(left + 60, top + 231, 172, 22, Component.literal(design.textSize() + "%"), b -> {
        })).active = false;
        choice(left + 238, top + 231, 34, Component.literal("+"), false, () -> updateDesign(design.rows(), design.alignment(), design.textSize() + 5, design.ink(), design.frame(), design.bold(), design.leftArrows(), design.dividers()));
        // The left and right arrow choices are exclusive, because both set the single leftArrows
        // flag.
        choice(left + 20, top + 273, 122, text("arrows.left"), design.leftArrows(), () -> updateDesign(design.rows(), design.alignment(), design.textSize(), design.ink(), design.frame(), design.bold(), true, design.dividers()));
        choice(left + 150, top + 273, 122, text("arrows.right"), !design.leftArrows(), () -> updateDesign(design.rows(), design.alignment(), design.textSize(), design.ink(), design.frame(), design.bold(), false, design.dividers()));
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float tick) {
        beginWindow(g);
        TEPanel.draw(g, left + 12, top + 74, 276, 228);
        TEPanel.draw(g, previewX, top + 74, previewWidth, 228);
        if (sign.kind() == RoadInformationSignBlock.Kind.VARIABLE_SPEED) {
            label(g, "speed", 82);
            label(g, "speed.presets", 139);
            label(g, "screen.title", 219);
        } else if (tab == 0) {
            int count = design.visibleRows(sign.kind() == RoadInformationSignBlock.Kind.HIGHWAY);
            for (int i = 0; i < count; i++)
                g.drawString(font, Component.translatable(KEY + "destination", i + 1), left + 20, top + 79 + i * 70, -3945010, false);
        } else if (tab == 1) {
            label(g, "background", 82);
            label(g, "ink.title", 168);
            label(g, "frame.title", 211);
            label(g, "details", 253);
        } else {
            label(g, "template.title", 82);
            label(g, "rows.title", 127);
            label(g, "align.title", 172);
            label(g, "size.title", 217);
            label(g, "arrows.title", 259);
        }
        g.drawString(font, text("live_preview"), previewX + 12, top + 83, -867236, false);
        // Flushing here submits the batched window drawing before the sign is drawn under its own
        // transform; the second flush submits the sign while that transform still applies.
        g.flush();
        g.pose().pushPose();
        // Fit the sign into the preview panel, centred
        previewScale = Math.min((previewWidth - 24.0F) / RoadSignGraphics.width(sign.kind()), 194.0F / RoadSignGraphics.height(sign.kind()));
        previewLeft = previewX + (previewWidth - RoadSignGraphics.width(sign.kind()) * previewScale) / 2.0F;
        previewTop = top + 99 + (194.0F - RoadSignGraphics.height(sign.kind()) * previewScale) / 2.0F;
        // Depth 150 puts the sign above the panels drawn earlier.
        g.pose().translate(previewLeft, previewTop, 150);
        g.pose().scale(previewScale, previewScale, 1.0F);
        new RoadSignGraphics(g.pose(), g.bufferSource(), font, LightTexture.FULL_BRIGHT).draw(sign.kind(), lines, arrows, "", theme, speed, enabled, design);
        g.flush();
        g.pose().popPose();
        // The menu background is drawn at depth 300, just below its option buttons at 301.
        if (panelMenuRow >= 0) {
            g.pose().pushPose();
            g.pose().translate(0, 0, 300);
            TEPanel.draw(g, panelMenuX, panelMenuY, PANEL_MENU_WIDTH, PANEL_MENU_HEIGHT);
            g.pose().popPose();
        }
        finishWindow(g, mx, my, tick);
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        if (panelMenuRow >= 0) {
            // Clicks are converted into the editor's coordinate space before testing against the
            // buttons. While the menu is open, a click on an option goes to that option, and any
            // other click closes the menu and is consumed.
            double px = editorCoordinate(x), py = editorCoordinate(y);
            for (TEButton choice : panelChoices) if (choice.isMouseOver(px, py)) return choice.mouseClicked(px, py, button);
            closePanelMenu();
            return true;
        }
        if (button == 0 && sign.kind() != RoadInformationSignBlock.Kind.VARIABLE_SPEED && previewScale > 0) {
            // Clicking a row in the preview jumps to its destination field
            double px = (editorCoordinate(x) - previewLeft) / previewScale;
            double py = (editorCoordinate(y) - previewTop) / previewScale;
            float first = 12.0F;
            int count = design.visibleRows(sign.kind() == RoadInformationSignBlock.Kind.HIGHWAY);
            if (px >= 0 && px < RoadSignGraphics.width(sign.kind()) && py >= first && py < RoadSignGraphics.height(sign.kind()) - 10) {
                // With a sign 100 tall and two rows, each row spans (100 - 22) / 2 = 39, so py =
                // 60 gives (60 - 12) / 39 = 1, which is row 1; Math.min keeps the bottom edge in
                // range.
                selectedRow = Math.min(count - 1, (int) ((py - first) / ((RoadSignGraphics.height(sign.kind()) - first - 10.0F) / count)));
                tab = 0;
                refreshEditor();
                setFocused(fields[selectedRow]);
                return true;
            }
        }
        return super.mouseClicked(x, y, button);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        // While the menu is open every key is consumed, so Escape closes only the menu and not the
        // screen.
        if (panelMenuRow >= 0) {
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                closePanelMenu();
                return true;
            }
            if (key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_DOWN || key == GLFW.GLFW_KEY_TAB) {
                int index = panelChoices.indexOf(getFocused());
                // && binds tighter than ||, so Up or Shift+Tab moves back and Down or Tab moves
                // forward. floorMod wraps around the ends; if focus is outside the menu, index -1
                // plus 1 lands on the first option.
                int direction = key == GLFW.GLFW_KEY_UP || key == GLFW.GLFW_KEY_TAB && hasShiftDown() ? -1 : 1;
                setFocused(panelChoices.get(Math.floorMod(index + direction, panelChoices.size())));
                return true;
            }
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER || key == GLFW.GLFW_KEY_SPACE) {
                int index = panelChoices.indexOf(getFocused());
                // Enter and Space press the focused option; nothing happens when focus is not on
                // an option.
                if (index >= 0) panelChoices.get(index).onPress();
                return true;
            }
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public void onClose() {
        // The packet carries the local copies of every edited field, and saved ensures it goes out
        // at most once even if onClose runs again.
        if (!saved && !discard) {
            saved = true;
            ModNetworkManager.UPDATE_ROAD_INFORMATION_SIGN.send(NetworkDirection.toServer(),
                    new RoadInformationSignPacket(sign.getBlockPos(), lines, arrows, "", theme, speed, enabled, design));
        }
        super.onClose();
    }
}
