/*
 * Shows a settings panel for one HUD widget with five rows: on/off status, color, background
 * style, free positioning and a default position choice. Each frame rebuilds the labels from
 * EmoteSelectPreferences and the menu theme. mouseClicked maps left clicks to the same row
 * offsets, writing preferences or opening the color picker, the timer duration screen or the
 * position screen. For the timer widget the status row starts or stops the timer instead of
 * toggling visibility, and keystrokes resets to a fixed layout instead of cycling positions. E or
 * Escape returns to the UI settings screen.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class HudWidgetSettingsScreen extends Screen {
    /**
     * Panel and button sizes are shared by drawing and hit testing, so changing one changes both.
     */
    private static final int WIDTH = 238;
    private static final int HEIGHT = 202;
    private static final int BUTTON_WIDTH = 190;
    private static final int BUTTON_HEIGHT = 22;

    private final UiWidget widget;

    protected HudWidgetSettingsScreen(UiWidget widget) {
        super(Component.literal(widget.label()));
        this.widget = widget;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        int x = (this.width - WIDTH) / 2;
        // The top is kept at least 8 pixels down, so on a screen shorter than the panel the header
        // stays visible while the bottom runs off.
        int y = Math.max(8, (this.height - HEIGHT) / 2);
        // Drop shadow offset 5 right and 6 down behind the panel.
        graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
        graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, WIDTH, HEIGHT, theme.accent());
        // Header band 42 pixels tall, whose last 2 pixels are then drawn in the accent blue as a
        // divider.
        graphics.fill(x, y, x + WIDTH, y + 42, 0xEE1A2438);
        graphics.fill(x, y + 40, x + WIDTH, y + 42, 0xFF65C7FF);
        graphics.fill(x + 12, y + 10, x + 17, y + 32, 0xFFFFD166);
        // The title is trimmed to leave room for the bar on the left and a margin on the right.
        drawText(graphics, trim(widget.label(), WIDTH - 54), x + 26, y + 10, 0xFFFFFFFF);
        drawButton(graphics, x + 24, y + 54, ClientTranslations.get("common.status", onOff(EmoteSelectPreferences.isUiWidgetEnabled(widget.id()))), mouseX, mouseY, theme);
        drawButton(graphics, x + 24, y + 82, ClientTranslations.get("common.color"), mouseX, mouseY, theme);
        drawButton(graphics, x + 24, y + 110, ClientTranslations.get("common.background", EmoteSelectPreferences.hudTransparent(widget.id()) ? ClientTranslations.get("common.transparent") : ClientTranslations.get("common.solid")), mouseX, mouseY, theme);
        drawButton(graphics, x + 24, y + 138, ClientTranslations.get("common.free_position"), mouseX, mouseY, theme);
        drawButton(graphics, x + 24, y + 166, ClientTranslations.get("common.default_position", standardPositionLabel()), mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        // Includes the +24 inset used when drawing, so x here is the left edge of every button.
        int x = (this.width - WIDTH) / 2 + 24;
        int y = Math.max(8, (this.height - HEIGHT) / 2);
        if (inside(event.x(), event.y(), x, y + 54, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            if (widget == UiWidget.TIMER) {
                // A timer whose end time is still in the future is running, so the button stops
                // it; otherwise it opens the screen for picking a duration.
                if (EmoteSelectPreferences.timerEndMillis() > System.currentTimeMillis()) {
                    EmoteSelectPreferences.stopTimer();
                } else {
                    Minecraft.getInstance().gui.setScreen(new TimerDurationScreen());
                }
            } else {
                EmoteSelectPreferences.toggleUiWidget(widget.id());
            }
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 82, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            // The callback stores the picked color for this widget, and the picker returns to this
            // screen as its parent.
            Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(this, ClientTranslations.get("common.color_title", widget.label()), EmoteSelectPreferences.hudColor(widget.id()), color -> EmoteSelectPreferences.setHudColor(widget.id(), color)));
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 110, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            EmoteSelectPreferences.toggleHudTransparent(widget.id());
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 138, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            Minecraft.getInstance().gui.setScreen(new HudWidgetPositionScreen(widget));
            return true;
        }
        if (inside(event.x(), event.y(), x, y + 166, BUTTON_WIDTH, BUTTON_HEIGHT)) {
            // Other widgets cycle through preset positions; keystrokes instead resets to x 12, y
            // 82 at scale 1.0, which the row labels as left top.
            if (widget != UiWidget.KEYSTROKES) {
                EmoteSelectPreferences.cycleUiWidgetPosition(widget.id());
            } else {
                EmoteSelectPreferences.setKeystrokesLayout(12, 82, 1.0F);
            }
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_E) {
            Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, String label, int mouseX, int mouseY, MenuTheme theme) {
        boolean hovered = inside(mouseX, mouseY, x, y, BUTTON_WIDTH, BUTTON_HEIGHT);
        graphics.fill(x + 2, y + 3, x + BUTTON_WIDTH + 2, y + BUTTON_HEIGHT + 3, 0x66000000);
        graphics.fill(x, y, x + BUTTON_WIDTH, y + BUTTON_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, hovered ? theme.text() : theme.accent());
        // The label is trimmed to 12 pixels less than the button, leaving 6 on each side.
        graphics.centeredText(this.font, trim(label, BUTTON_WIDTH - 12), x + BUTTON_WIDTH / 2, y + 7, 0xFFFFFFFF);
    }

    private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        // BOLD imitates bold by drawing the text twice one pixel apart; SHADOW uses the font's
        // drop shadow.
        switch (EmoteSelectPreferences.menuFont()) {
            case SHADOW -> graphics.text(this.font, text, x, y, color, true);
            case BOLD -> {
                graphics.text(this.font, text, x, y, color);
                graphics.text(this.font, text, x + 1, y, color);
            }
            default -> graphics.text(this.font, text, x, y, color);
        }
    }

    private String trim(String text, int maxWidth) {
        if (this.font.width(text) <= maxWidth) {
            return text;
        }
        // Cuts the text to fit after reserving the width of the ellipsis, so text plus ellipsis
        // stays within maxWidth.
        return this.font.plainSubstrByWidth(text, maxWidth - this.font.width("...")) + "...";
    }

    private String standardPositionLabel() {
        return widget == UiWidget.KEYSTROKES ? ClientTranslations.get("position.left_top") : EmoteSelectPreferences.uiWidgetPosition(widget.id()).label();
    }

    private static String onOff(boolean value) {
        return ClientTranslations.get(value ? "common.on" : "common.off");
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
