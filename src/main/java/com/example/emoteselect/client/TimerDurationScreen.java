/*
 * A small panel lets the player type a timer length as a minutes field and a seconds field, then
 * stores it and starts the timer. focusedField selects which text field receives input: clicks and
 * Tab set it, charTyped appends digits, and Backspace removes the last one. Enter or the Start
 * button runs start, which parses and clamps the text before saving. Escape returns to the timer's
 * HUD settings without saving.
 */
package com.example.emoteselect.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public final class TimerDurationScreen extends Screen {
    private static final int PANEL_WIDTH = 192;
    private static final int PANEL_HEIGHT = 116;

    private String minutes;
    private String seconds;
    /**
     * 0 means no field has focus, 1 means minutes and 2 means seconds.
     */
    private int focusedField;

    public TimerDurationScreen() {
        super(Component.literal(ClientTranslations.get("timer.title")));
        // Prefills the fields from the stored duration; 125 seconds shows as "2" and "5".
        int total = EmoteSelectPreferences.timerDurationSeconds();
        this.minutes = Integer.toString(total / 60);
        this.seconds = Integer.toString(total % 60);
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        // Panel placement must use the same formula as mouseClicked so the hit areas line up with
        // what is drawn. The floor of 8 keeps the top visible on short windows.
        int x = (this.width - PANEL_WIDTH) / 2;
        int y = Math.max(8, (this.height - PANEL_HEIGHT) / 2);
        graphics.fill(x + 4, y + 5, x + PANEL_WIDTH + 4, y + PANEL_HEIGHT + 5, 0x99000000);
        graphics.fillGradient(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, PANEL_WIDTH, PANEL_HEIGHT, 0xFF65C7FF);
        graphics.text(this.font, ClientTranslations.get("timer.title"), x + 14, y + 12, 0xFFFFFFFF);

        graphics.text(this.font, ClientTranslations.get("timer.minutes"), x + 18, y + 38, 0xFFB9C7E5);
        graphics.text(this.font, ClientTranslations.get("timer.seconds"), x + 104, y + 38, 0xFFB9C7E5);
        drawField(graphics, x + 18, y + 51, 68, this.minutes, this.focusedField == 1, mouseX, mouseY);
        drawField(graphics, x + 104, y + 51, 68, this.seconds, this.focusedField == 2, mouseX, mouseY);

        // This button rectangle is the same one mouseClicked tests before calling start.
        boolean hovered = inside(mouseX, mouseY, x + 18, y + 82, 154, 22);
        graphics.fill(x + 20, y + 84, x + 174, y + 106, 0x66000000);
        graphics.fill(x + 18, y + 82, x + 172, y + 104, hovered ? 0xEE263246 : 0xDD171C29);
        graphics.outline(x + 18, y + 82, 154, 22, hovered ? 0xFFFFFFFF : 0xFF65C7FF);
        graphics.centeredText(this.font, ClientTranslations.get("common.start"), x + 95, y + 89, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        // Only the left button is handled here; other buttons go to the base screen.
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        int x = (this.width - PANEL_WIDTH) / 2;
        int y = Math.max(8, (this.height - PANEL_HEIGHT) / 2);
        if (inside(event.x(), event.y(), x + 18, y + 51, 68, 20)) {
            this.focusedField = 1;
            return true;
        }
        if (inside(event.x(), event.y(), x + 104, y + 51, 68, 20)) {
            this.focusedField = 2;
            return true;
        }
        if (inside(event.x(), event.y(), x + 18, y + 82, 154, 22)) {
            start();
            return true;
        }
        // A left click outside both fields and the button clears focus, so later typing is
        // ignored.
        this.focusedField = 0;
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == InputConstants.KEY_ESCAPE) {
            close();
            return true;
        }
        if (event.key() == InputConstants.KEY_ENTER) {
            start();
            return true;
        }
        if (event.key() == InputConstants.KEY_TAB) {
            // Tab moves to minutes from no focus or from seconds, and from minutes to seconds.
            this.focusedField = this.focusedField == 1 ? 2 : 1;
            return true;
        }
        // With no field focused, Backspace falls through to the base screen's handling.
        if (event.key() == InputConstants.KEY_BACKSPACE && this.focusedField != 0) {
            if (this.focusedField == 1 && !this.minutes.isEmpty()) {
                this.minutes = this.minutes.substring(0, this.minutes.length() - 1);
            }
            if (this.focusedField == 2 && !this.seconds.isEmpty()) {
                this.seconds = this.seconds.substring(0, this.seconds.length() - 1);
            }
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        String typed = event.codepointAsString();
        // Non-digit or unfocused input is still reported as handled, but the text is left
        // unchanged.
        if (this.focusedField == 0 || typed.length() != 1 || typed.charAt(0) < '0' || typed.charAt(0) > '9') {
            return true;
        }
        // Minutes accept up to 3 digits and seconds up to 2.
        if (this.focusedField == 1 && this.minutes.length() < 3) {
            this.minutes += typed;
        }
        if (this.focusedField == 2 && this.seconds.length() < 2) {
            this.seconds += typed;
        }
        return true;
    }

    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(UiWidget.TIMER));
    }

    /**
     * Example: minutes "2" and seconds "75" cap seconds at 59, giving 179. Two empty fields give
     * 0, which becomes 1 so the timer never starts at zero.
     */
    private void start() {
        int mins = number(this.minutes);
        int secs = Math.min(59, number(this.seconds));
        int total = mins * 60 + secs;
        if (total <= 0) total = 1;
        EmoteSelectPreferences.setTimerDurationSeconds(total);
        EmoteSelectPreferences.startTimer();
        Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(UiWidget.TIMER));
    }

    private void drawField(GuiGraphicsExtractor graphics, int x, int y, int width, String value, boolean focused,
                           int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 20);
        graphics.fill(x, y, x + width, y + 20, 0xAA0A0D14);
        graphics.outline(x, y, width, 20, focused ? 0xFFFFFFFF : hovered ? 0xFF65C7FF : 0xFF4B5875);
        // An empty field is drawn as "0", which matches what number returns for it.
        graphics.centeredText(this.font, value.isEmpty() ? "0" : value, x + width / 2, y + 6, 0xFFFFFFFF);
    }

    private void close() {
        Minecraft.getInstance().gui.setScreen(new HudWidgetSettingsScreen(UiWidget.TIMER));
    }

    /**
     * An empty or unparsable string yields 0, and parsed values are clamped to the range 0 to 999.
     */
    private static int number(String value) {
        try {
            return Math.min(999, Math.max(0, Integer.parseInt(value)));
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * The bounds are half-open, so a point on the right or bottom edge counts as outside.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
