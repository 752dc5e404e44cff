/*
 * Draws a centered panel where the player picks a nametag icon, its position and size, a name
 * scale and a frame, and writes each choice straight to EmoteSelectPreferences as it is clicked or
 * dragged. On each frame, extractRenderState reads the current preferences to draw a live preview,
 * a 4 by 3 icon grid with a search box and scroll arrows, and the options column. mouseClicked
 * repeats the layout math of the draw methods to hit-test the same rectangles, so a position
 * changed in one place must be changed in the other. The screen itself holds only the search text
 * and its focus, the scroll offset and two drag flags.
 */
package com.example.emoteselect.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import org.lwjgl.glfw.GLFW;

public final class NametagStudioScreen extends Screen {
    private static final int PANEL_WIDTH = 370;
    private static final int PANEL_HEIGHT = 252;
    private static final int HEADER_HEIGHT = 42;
    /**
     * Side of one icon grid cell; with SLOT_GAP added, each column or row step is 35 pixels.
     */
    private static final int SLOT = 30;
    private static final int SLOT_GAP = 5;
    private static final int ICON_COLUMNS = 4;
    private static final int ICON_ROWS = 3;
    private static final int ICON_ARROW_SIZE = 18;
    /**
     * Width of the options column and of both sliders; slider math maps mouse x over these 132
     * pixels to a 0..1 fraction.
     */
    private static final int RIGHT_WIDTH = 132;

    private final Screen parent;
    /**
     * Set by a left click on a slider and cleared on any mouse release; while it is set,
     * mouseDragged keeps updating that preference.
     */
    private boolean draggingScale;
    private boolean draggingIconScale;
    /**
     * True only while the last left click landed in the search box; typed characters and backspace
     * edit iconSearch only then.
     */
    private boolean iconSearchFocused;
    private String iconSearch = "";
    /**
     * Index of the first icon shown in the grid; arrow clicks move it in steps of ICON_COLUMNS and
     * it is clamped to 0..maxIconScroll().
     */
    private int iconScroll;

    public NametagStudioScreen(Screen parent) {
        super(Component.literal(ClientTranslations.get("nametag.studio.title")));
        this.parent = parent;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        // Centers the panel; mouseClicked and mouseDragged repeat this same x and y formula.
        int x = (width - PANEL_WIDTH) / 2;
        int y = (height - PANEL_HEIGHT) / 2;
        // The shadow is drawn first, offset 4 right and 5 down, so the panel covers all of it
        // except the lower and right edges.
        graphics.fill(x + 4, y + 5, x + PANEL_WIDTH + 4, y + PANEL_HEIGHT + 5, 0x99000000);
        graphics.fillGradient(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, PANEL_WIDTH, PANEL_HEIGHT, 0xFF65C7FF);
        graphics.fill(x, y, x + PANEL_WIDTH, y + HEADER_HEIGHT, 0xEE1A2438);
        // Two-pixel line along the bottom of the 42-pixel header.
        graphics.fill(x, y + HEADER_HEIGHT - 2, x + PANEL_WIDTH, y + HEADER_HEIGHT, 0xFF65C7FF);
        drawButton(graphics, x + 10, y + 12, 54, ClientTranslations.get("common.back"), mouseX, mouseY, 0xFF65C7FF);
        graphics.centeredText(font, ClientTranslations.get("nametag.studio.title"), x + PANEL_WIDTH / 2, y + 14, -1);
        // Sections sit at fixed offsets: preview at 52, grid at 105, search box at 226, and the
        // options column flush right with a 16-pixel margin.
        drawPreview(graphics, x + 16, y + 52);
        drawIconGrid(graphics, x + 16, y + 105, mouseX, mouseY);
        drawIconSearch(graphics, x + 16, y + 226, mouseX, mouseY);
        drawOptions(graphics, x + PANEL_WIDTH - RIGHT_WIDTH - 16, y + 52, mouseX, mouseY);
    }

    private void drawPreview(GuiGraphicsExtractor graphics, int x, int y) {
        // Uses a fixed name when there is no local player.
        String name = Minecraft.getInstance().player == null ? "Preview" : Minecraft.getInstance().player.getName().getString();
        graphics.text(font, ClientTranslations.get("nametag.preview"), x, y, 0xFFB8C7E6);
        int boxW = 205;
        graphics.fill(x, y + 12, x + boxW, y + 42, 0xAA0A0D14);
        graphics.outline(x, y + 12, boxW, 30, 0x884B5875);
        drawNametagPreviewLine(graphics, name, x + boxW / 2, y + 23);
        // No icon is drawn when the stored id matches no icon, which includes NONE.
        NametagCustomization.Icon icon = NametagCustomization.icon(EmoteSelectPreferences.nametagIcon());
        if (icon != null) {
            String position = EmoteSelectPreferences.nametagIconPosition();
            // Any position other than LEFT or RIGHT, including ABOVE, centers the 16-pixel icon;
            // with boxW 205 it lands at x + 94.
            int ix = switch (position) {
                case "LEFT" -> x + 12;
                case "RIGHT" -> x + boxW - 28;
                default -> x + boxW / 2 - 8;
            };
            // ABOVE lifts the icon 14 pixels; every other position keeps it level with the name.
            int iy = "ABOVE".equals(position) ? y + 5 : y + 19;
            drawScaledIcon(graphics, icon, ix, iy, EmoteSelectPreferences.nametagIconScale());
        }
    }

    private void drawNametagPreviewLine(GuiGraphicsExtractor graphics, String name, int centerX, int y) {
        NametagCustomization.Frame frame = NametagCustomization.frame(EmoteSelectPreferences.nametagFrame());
        // The preview scale is held to 0.65..1.0 whatever the stored value, which the slider lets
        // range from 0.55 to 1.75.
        float scale = Math.min(1.0F, Math.max(0.65F, EmoteSelectPreferences.nametagScale()));
        int nameWidth = font.width(name);
        // The width matches the layout below: a bracket, 4 gap, a 20-pixel item, the name plus 4,
        // another 20-pixel item and a bracket, hence the extra 32 + 16.
        int total = frame == null ? nameWidth : font.width("[") + font.width("]") + nameWidth + 32 + 16;
        graphics.pose().pushMatrix();
        // Moving left by half the scaled width centers the line on centerX; for example, a total
        // of 100 at scale 0.8 starts 40 pixels left of center.
        graphics.pose().translate(centerX - total * scale / 2.0F, y);
        graphics.pose().scale(scale, scale);
        int x = 0;
        if (frame != null) {
            graphics.text(font, "[", x, 4, -1);
            x += font.width("[") + 4;
            graphics.item(frame.stack(), x, 0);
            x += 20;
        }
        // The shown name is cut to 98 pixels with an ellipsis.
        graphics.text(font, trim(name, 98), x, 4, -1);
        x += nameWidth + 4;
        if (frame != null) {
            graphics.item(frame.stack(), x, 0);
            x += 20;
            graphics.text(font, "]", x, 4, -1);
        }
        graphics.pose().popMatrix();
    }

    private void drawIconGrid(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        graphics.text(font, ClientTranslations.get("nametag.icons"), x, y - 12, 0xFFFFD166);
        List<NametagCustomization.Icon> icons = filteredIcons();
        // Stores the clamped offset so that a search that shrinks the list never leaves the grid
        // past its end.
        iconScroll = clampedIconScroll();
        int visibleSlots = ICON_COLUMNS * ICON_ROWS;
        // 135 pixels, made of three 35-pixel steps plus the last 30-pixel cell; the arrows sit 10
        // pixels to the right of it.
        int gridWidth = (ICON_COLUMNS - 1) * (SLOT + SLOT_GAP) + SLOT;
        for (int i = 0; i < visibleSlots; i++) {
            int col = i % ICON_COLUMNS;
            int row = i / ICON_COLUMNS;
            int sx = x + col * (SLOT + SLOT_GAP);
            int sy = y + row * (SLOT + SLOT_GAP);
            // Slots past the end of the filtered list are drawn as empty cells with no tooltip.
            int iconIndex = iconScroll + i;
            NametagCustomization.Icon icon = iconIndex < icons.size() ? icons.get(iconIndex) : null;
            // The selected icon gets a gold outline; hovering tints the fill and whitens the
            // outline of unselected cells.
            boolean active = icon != null && EmoteSelectPreferences.nametagIcon().equals(icon.id());
            boolean hovered = inside(mouseX, mouseY, sx, sy, SLOT, SLOT);
            graphics.fill(sx, sy, sx + SLOT, sy + SLOT, hovered ? 0xEE263246 : 0xCC171C29);
            graphics.outline(sx, sy, SLOT, SLOT, active ? 0xFFFFD166 : hovered ? 0xFFFFFFFF : 0x884B5875);
            if (icon != null) {
                drawIcon(graphics, icon, sx + 7, sy + 7);
                if (hovered) graphics.setTooltipForNextFrame(font, Component.literal(NametagCustomization.iconLabel(icon.id())), mouseX, mouseY);
            }
        }
        // The range text and arrows appear only when the list holds more than the twelve visible
        // slots.
        if (icons.size() > visibleSlots) {
            int from = iconScroll + 1;
            int to = Math.min(iconScroll + visibleSlots, icons.size());
            // One-based range; for example, scroll 4 with 50 icons shows 5-16/50.
            String range = from + "-" + to + "/" + icons.size();
            graphics.text(font, range, x, y + ICON_ROWS * (SLOT + SLOT_GAP) + 2, 0xFFB8C7E6);
            int arrowX = x + gridWidth + 10;
            drawIconArrow(graphics, arrowX, y + 11, "^", iconScroll > 0, mouseX, mouseY);
            // The up arrow sits at y + 11 and the down arrow at y + 58; mouseClicked tests these
            // same offsets.
            drawIconArrow(graphics, arrowX, y + 58, "v",
                    iconScroll < maxIconScroll(), mouseX, mouseY);
        }
    }

    private void drawIconSearch(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        // Same 135-pixel width as the grid.
        int width = ICON_COLUMNS * (SLOT + SLOT_GAP) - SLOT_GAP;
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        int outline = iconSearchFocused ? 0xFFFFFFFF : hovered ? 0xFF8BA4D6 : 0x774B5875;
        graphics.fill(x, y, x + width, y + 18, 0xAA0B101A);
        graphics.outline(x, y, width, 18, outline);
        // When the text is empty, a dimmed translated placeholder is shown instead.
        String text = iconSearch.isEmpty() ? ClientTranslations.get("common.search") : iconSearch;
        graphics.text(font, trim(text, width - 14), x + 7, y + 5, iconSearch.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
        // While focused, the cursor blinks by toggling every 350 ms and is placed after the
        // trimmed text.
        if (iconSearchFocused && System.currentTimeMillis() / 350L % 2L == 0L) {
            int cursorX = x + 7 + font.width(trim(iconSearch, width - 16));
            graphics.fill(cursorX, y + 4, cursorX + 1, y + 14, 0xFFFFFFFF);
        }
    }

    private void drawOptions(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        graphics.text(font, ClientTranslations.get("nametag.position"), x, y, 0xFFFFD166);
        // Each of the three position buttons is outlined in gold while it matches the stored
        // position.
        drawButton(graphics, x, y + 14, 42, ClientTranslations.get("nametag.position.left"), mouseX, mouseY,
                "LEFT".equals(EmoteSelectPreferences.nametagIconPosition()) ? 0xFFFFD166 : 0xFF65C7FF);
        drawButton(graphics, x + 45, y + 14, 42, ClientTranslations.get("nametag.position.above"), mouseX, mouseY,
                "ABOVE".equals(EmoteSelectPreferences.nametagIconPosition()) ? 0xFFFFD166 : 0xFF65C7FF);
        drawButton(graphics, x + 90, y + 14, 42, ClientTranslations.get("nametag.position.right"), mouseX, mouseY,
                "RIGHT".equals(EmoteSelectPreferences.nametagIconPosition()) ? 0xFFFFD166 : 0xFF65C7FF);
        // Shown as a rounded percentage; for example, 1.15 becomes 115%.
        int percent = Math.round(EmoteSelectPreferences.nametagScale() * 100.0F);
        graphics.text(font, ClientTranslations.get("nametag.scale", percent + "%"), x, y + 45, 0xFFB8C7E6);
        drawScaleSlider(graphics, x, y + 61, mouseX, mouseY);
        int iconPercent = Math.round(EmoteSelectPreferences.nametagIconScale() * 100.0F);
        graphics.text(font, ClientTranslations.get("nametag.icon_scale", iconPercent + "%"), x, y + 83, 0xFFB8C7E6);
        drawIconScaleSlider(graphics, x, y + 99, mouseX, mouseY);
        graphics.text(font, ClientTranslations.get("nametag.frames"), x, y + 118, 0xFFFFD166);
        List<NametagCustomization.Frame> frames = NametagCustomization.frames();
        for (int i = 0; i < frames.size(); i++) {
            NametagCustomization.Frame frame = frames.get(i);
            // Frames wrap five per row on a 23-pixel pitch, so the ten frames fill two rows.
            int fx = x + (i % 5) * 23;
            int fy = y + 132 + (i / 5) * 23;
            boolean active = EmoteSelectPreferences.nametagFrame().equals(frame.id());
            boolean hovered = inside(mouseX, mouseY, fx, fy, 20, 20);
            graphics.fill(fx, fy, fx + 20, fy + 20, hovered ? 0xEE263246 : 0xCC171C29);
            graphics.outline(fx, fy, 20, 20, active ? 0xFFFFD166 : 0xFF65C7FF);
            graphics.item(frame.stack(), fx + 2, fy + 2);
            if (hovered) graphics.setTooltipForNextFrame(font, Component.literal(NametagCustomization.frameLabel(frame.id())), mouseX, mouseY);
        }
    }

    private void drawScaleSlider(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        int w = RIGHT_WIDTH;
        float scale = EmoteSelectPreferences.nametagScale();
        // Knob position inverts updateScale: scale 0.55 sits at x and 1.75 at x + 132, while 1.0
        // gives 0.45 / 1.20 * 132 = 49.5, which rounds to x + 50.
        int knob = x + Math.round(((scale - 0.55F) / 1.20F) * w);
        // The hover zone starts 3 pixels above the slider origin and is 14 high, so it covers the
        // 12-pixel knob.
        boolean hovered = inside(mouseX, mouseY, x, y - 3, w, 14);
        graphics.fill(x, y + 4, x + w, y + 8, 0xAA0A0D14);
        graphics.outline(x, y + 2, w, 8, hovered || draggingScale ? 0xFFFFFFFF : 0xFF65C7FF);
        graphics.fill(x, y + 4, knob, y + 8, 0xFF65C7FF);
        graphics.fill(knob - 3, y, knob + 3, y + 12, 0xFFFFD166);
    }

    private void drawIconScaleSlider(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        int w = RIGHT_WIDTH;
        float scale = EmoteSelectPreferences.nametagIconScale();
        // Same mapping for the icon scale over 0.50..3.00; for example, 1.75 gives 1.25 / 2.50 *
        // 132 = x + 66.
        int knob = x + Math.round(((scale - 0.50F) / 2.50F) * w);
        boolean hovered = inside(mouseX, mouseY, x, y - 3, w, 14);
        graphics.fill(x, y + 4, x + w, y + 8, 0xAA0A0D14);
        graphics.outline(x, y + 2, w, 8, hovered || draggingIconScale ? 0xFFFFFFFF : 0xFF65C7FF);
        graphics.fill(x, y + 4, knob, y + 8, 0xFF65C7FF);
        graphics.fill(knob - 3, y, knob + 3, y + 12, 0xFFFFD166);
    }

    private void drawIcon(GuiGraphicsExtractor graphics, NametagCustomization.Icon icon, int x, int y) {
        graphics.item(icon.stack(), x, y);
    }

    private void drawScaledIcon(GuiGraphicsExtractor graphics, NametagCustomization.Icon icon, int x, int y, float scale) {
        graphics.pose().pushMatrix();
        // Scaling about the icon's center at x + 8, y + 8 keeps the 16-pixel item centered on the
        // same spot at any scale.
        graphics.pose().translate(x + 8.0F, y + 8.0F);
        graphics.pose().scale(scale, scale);
        graphics.item(icon.stack(), -8, -8);
        graphics.pose().popMatrix();
    }

    private void drawIconArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY) {
        // Inactive arrows never show hover and are drawn dimmed.
        boolean hovered = active && inside(mouseX, mouseY, x, y, ICON_ARROW_SIZE, ICON_ARROW_SIZE);
        int fill = active ? hovered ? 0xEE2B6BFF : 0xCC171C29 : 0x66171C29;
        int outline = active ? 0xFF65C7FF : 0x554B5875;
        graphics.fill(x, y, x + ICON_ARROW_SIZE, y + ICON_ARROW_SIZE, fill);
        graphics.outline(x, y, ICON_ARROW_SIZE, ICON_ARROW_SIZE, outline);
        graphics.centeredText(font, text, x + ICON_ARROW_SIZE / 2, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int mouseX, int mouseY, int accent) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, hovered ? 0xFFFFFFFF : accent);
        // The label is trimmed to leave 4 pixels on each side.
        graphics.centeredText(font, trim(text, width - 8), x + width / 2, y + 5, -1);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button is handled here; other buttons go straight to Screen.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        int x = (width - PANEL_WIDTH) / 2;
        int y = (height - PANEL_HEIGHT) / 2;
        double mx = event.x();
        double my = event.y();
        // Back button, using the same rectangle that extractRenderState passes to drawButton.
        if (inside(mx, my, x + 10, y + 12, 54, 18)) {
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        int gx = x + 16;
        int gy = y + 105;
        int searchY = y + 226;
        int searchW = ICON_COLUMNS * (SLOT + SLOT_GAP) - SLOT_GAP;
        // Every left click that reaches this point sets the focus from whether it hit the search
        // box, so clicking elsewhere drops the focus before the click is handled.
        iconSearchFocused = inside(mx, my, gx, searchY, searchW, 18);
        if (iconSearchFocused) {
            return true;
        }
        List<NametagCustomization.Icon> icons = filteredIcons();
        int gridWidth = (ICON_COLUMNS - 1) * (SLOT + SLOT_GAP) + SLOT;
        int arrowX = gx + gridWidth + 10;
        if (inside(mx, my, arrowX, gy + 11, ICON_ARROW_SIZE, ICON_ARROW_SIZE)) {
            // Each arrow moves one row of ICON_COLUMNS icons; the clamp keeps the offset within
            // 0..maxIconScroll(), so a click past either end changes nothing.
            iconScroll = Mth.clamp(iconScroll - ICON_COLUMNS, 0, maxIconScroll());
            return true;
        }
        if (inside(mx, my, arrowX, gy + 58, ICON_ARROW_SIZE, ICON_ARROW_SIZE)) {
            iconScroll = Mth.clamp(iconScroll + ICON_COLUMNS, 0, maxIconScroll());
            return true;
        }
        for (int i = 0; i < ICON_COLUMNS * ICON_ROWS; i++) {
            int sx = gx + (i % ICON_COLUMNS) * (SLOT + SLOT_GAP);
            int sy = gy + (i / ICON_COLUMNS) * (SLOT + SLOT_GAP);
            if (inside(mx, my, sx, sy, SLOT, SLOT)) {
                // Uses the clamped offset, matching what the grid last drew.
                int iconIndex = clampedIconScroll() + i;
                // A click on an empty slot is still consumed.
                if (iconIndex >= icons.size()) {
                    return true;
                }
                String id = icons.get(iconIndex).id();
                // Clicking the selected icon again clears it to NONE; clicking any other icon
                // replaces it.
                EmoteSelectPreferences.setNametagIcon(EmoteSelectPreferences.nametagIcon().equals(id) ? NametagCustomization.NONE : id);
                return true;
            }
        }
        int ox = x + PANEL_WIDTH - RIGHT_WIDTH - 16;
        int oy = y + 52;
        if (inside(mx, my, ox, oy + 14, 42, 18)) {
            EmoteSelectPreferences.setNametagIconPosition("LEFT");
            return true;
        }
        if (inside(mx, my, ox + 45, oy + 14, 42, 18)) {
            EmoteSelectPreferences.setNametagIconPosition("ABOVE");
            return true;
        }
        if (inside(mx, my, ox + 90, oy + 14, 42, 18)) {
            EmoteSelectPreferences.setNametagIconPosition("RIGHT");
            return true;
        }
        // The track hit area starts 3 pixels above the slider drawn at oy + 61 and is 16 high; the
        // click itself already sets the value before any drag.
        if (inside(mx, my, ox, oy + 58, RIGHT_WIDTH, 16)) {
            draggingScale = true;
            updateScale(mx, ox);
            return true;
        }
        if (inside(mx, my, ox, oy + 96, RIGHT_WIDTH, 16)) {
            draggingIconScale = true;
            updateIconScale(mx, ox);
            return true;
        }
        List<NametagCustomization.Frame> frames = NametagCustomization.frames();
        for (int i = 0; i < frames.size(); i++) {
            int fx = ox + (i % 5) * 23;
            int fy = oy + 132 + (i / 5) * 23;
            if (inside(mx, my, fx, fy, 20, 20)) {
                String id = frames.get(i).id();
                // Same toggle as for icons: clicking the selected frame clears it to NONE.
                EmoteSelectPreferences.setNametagFrame(EmoteSelectPreferences.nametagFrame().equals(id) ? NametagCustomization.NONE : id);
                return true;
            }
        }
        // Clicks that hit nothing in the panel fall through to Screen.
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Each click sets at most one drag flag, so only one slider moves during a drag.
        if (draggingScale) {
            // Recomputes the options column x from the current width, using the same formula as ox
            // in mouseClicked.
            updateScale(event.x(), (width - PANEL_WIDTH) / 2 + PANEL_WIDTH - RIGHT_WIDTH - 16);
            return true;
        }
        if (draggingIconScale) {
            updateIconScale(event.x(), (width - PANEL_WIDTH) / 2 + PANEL_WIDTH - RIGHT_WIDTH - 16);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (iconSearchFocused) {
            // Backspace removes the last character and jumps back to the top of the list; with
            // empty text it falls through to Screen.
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !iconSearch.isEmpty()) {
                iconSearch = iconSearch.substring(0, iconSearch.length() - 1);
                iconScroll = 0;
                return true;
            }
            // While the search box is focused, Escape and Enter only leave the box, so Escape here
            // does not close the screen.
            if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
                iconSearchFocused = false;
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (iconSearchFocused && isAllowedInput(event)) {
            // Input stops at 28 characters, but the event is still consumed once the limit is
            // reached.
            if (iconSearch.length() < 28) {
                iconSearch += event.codepointAsString();
                iconScroll = 0;
            }
            return true;
        }
        return super.charTyped(event);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Any button release ends both drags.
        draggingScale = false;
        draggingIconScale = false;
        return super.mouseReleased(event);
    }

    private void updateScale(double mouseX, int x) {
        // Mouse x becomes a 0..1 fraction of the track, which maps to 0.55..1.75; for example, 66
        // pixels in gives 0.55 + 0.5 * 1.20 = 1.15.
        float t = (float) Math.max(0.0, Math.min(1.0, (mouseX - x) / RIGHT_WIDTH));
        EmoteSelectPreferences.setNametagScale(0.55F + t * 1.20F);
    }

    private void updateIconScale(double mouseX, int x) {
        float t = (float) Math.max(0.0, Math.min(1.0, (mouseX - x) / RIGHT_WIDTH));
        // Same mapping onto 0.50..3.00; halfway along the track gives 1.75.
        EmoteSelectPreferences.setNametagIconScale(0.50F + t * 2.50F);
    }

    private int clampedIconScroll() {
        return Mth.clamp(iconScroll, 0, maxIconScroll());
    }

    private int maxIconScroll() {
        // Largest first index that still fills all twelve slots; for example, 50 matches give 38,
        // and 12 or fewer give 0.
        return Math.max(0, filteredIcons().size() - ICON_COLUMNS * ICON_ROWS);
    }

    private List<NametagCustomization.Icon> filteredIcons() {
        // Search ignores case and surrounding spaces; blank text returns the full cached list.
        String needle = iconSearch.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return NametagCustomization.icons();
        }
        // Keeps icons whose id, item id or shown name contains the needle; the list is rebuilt on
        // every call, and drawing and click handling each call this more than once.
        return NametagCustomization.icons().stream()
                .filter(icon -> icon.id().toLowerCase(Locale.ROOT).contains(needle)
                        || icon.itemId().toLowerCase(Locale.ROOT).contains(needle)
                        || icon.label().toLowerCase(Locale.ROOT).contains(needle))
                .toList();
    }

    private static boolean isAllowedInput(CharacterEvent event) {
        // Accepts any allowed chat character plus the letters listed in this literal.
        return event.isAllowedChatCharacter() || "äöüÄÖÜß".contains(event.codepointAsString());
    }

    private String trim(String text, int maxWidth) {
        // Text wider than maxWidth is cut so that it fits together with the appended ellipsis.
        return font.width(text) <= maxWidth ? text : font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // The rectangle test is half-open: the left and top edges count as inside, the right and
        // bottom edges do not.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    @Override
    public boolean isPauseScreen() {
        // Opening this screen does not pause the game.
        return false;
    }

    @Override
    public void onClose() {
        // Closing returns to the screen that opened this one.
        Minecraft.getInstance().gui.setScreen(parent);
    }
}
