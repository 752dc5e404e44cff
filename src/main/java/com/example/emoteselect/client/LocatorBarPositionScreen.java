/*
 * Lets the user drag and scroll-resize a preview of the locator bar and saves the result as its
 * HUD layout. Scale is read first because the default centred x set in init() depends on the
 * scaled width; saved x and y override that default. Dragging, scaling and clamping all measure
 * the bar through width() and height(), which scale the renderer's BAR_WIDTH and BAR_HEIGHT. E,
 * Escape or onClose store x, y and scale with setHudLayout and return to LocatorBarSettingsScreen.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class LocatorBarPositionScreen extends Screen {
    private int x;
    private int y;
    private float scale;
    private boolean dragging;
    private double dragOffsetX;
    private double dragOffsetY;
    /**
     * Set by saveAndClose before it switches screens, so onClose can tell that the layout has
     * already been saved.
     */
    private boolean closing;

    protected LocatorBarPositionScreen() {
        super(Component.literal(ClientTranslations.get("position.edit_title",
                ClientTranslations.get("locator_bar.title"))));
        this.scale = EmoteSelectPreferences.hudScale(UiWidget.LOCATOR_BAR.id());
        this.x = EmoteSelectPreferences.hudX(UiWidget.LOCATOR_BAR.id(), 0);
        this.y = EmoteSelectPreferences.hudY(UiWidget.LOCATOR_BAR.id(), 5);
    }

    @Override
    protected void init() {
        // Without a saved layout the bar starts centred and 5 pixels from the top, the same
        // fallback the HUD renderer uses. This is done here rather than in the constructor because
        // it needs the screen width. A width of 480 at scale 1 gives x = (480 - 214) / 2 = 133.
        if (!EmoteSelectPreferences.hasHudLayout(UiWidget.LOCATOR_BAR.id())) {
            x = (width - width()) / 2;
            y = 5;
        }
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft client = Minecraft.getInstance();
        LocatorBarRenderer.renderPreview(graphics, client, x, y, scale);
        graphics.outline(x - 4, y - 4, width() + 8, height() + 8, 0xFFFFFFFF);

        String hint = ClientTranslations.get("position.hint");
        int boxWidth = client.font.width(hint) + 12;
        int boxX = (graphics.guiWidth() - boxWidth) / 2;
        int boxY = graphics.guiHeight() - 26;
        graphics.fill(boxX, boxY, boxX + boxWidth, boxY + 16, 0xCC080C14);
        graphics.outline(boxX, boxY, boxWidth, 16, 0xAA65C7FF);
        graphics.text(client.font, hint, boxX + 6, boxY + 5, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() == 0 && inside(event.x(), event.y())) {
            dragging = true;
            dragOffsetX = event.x() - x;
            dragOffsetY = event.y() - y;
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging) {
            // Offsets and clamping work as in the keystrokes editor, but against the scaled bar
            // size from width() and height(), so the whole bar stays inside the screen.
            x = clamp((int) Math.round(event.x() - dragOffsetX), 0, width - width());
            y = clamp((int) Math.round(event.y() - dragOffsetY), 0, height - height());
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        dragging = false;
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        scale = Math.max(0.60F, Math.min(2.40F, scale + (float) scrollY * 0.10F));
        x = clamp(x, 0, width - width());
        y = clamp(y, 0, height - height());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Escape is caught here along with E, so both keys save through saveAndClose instead of
        // reaching the base key handling.
        if (event.key() == GLFW.GLFW_KEY_E || event.key() == GLFW.GLFW_KEY_ESCAPE) {
            saveAndClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        // Because closing is set before setScreen in saveAndClose, a later onClose on this
        // instance neither saves again nor opens a second settings screen.
        if (!closing) {
            saveAndClose();
        }
    }

    public boolean isPauseScreen() {
        return false;
    }

    private void saveAndClose() {
        closing = true;
        EmoteSelectPreferences.setHudLayout(UiWidget.LOCATOR_BAR.id(), x, y, scale);
        Minecraft.getInstance().gui.setScreen(new LocatorBarSettingsScreen());
    }

    private int width() {
        // Rounded to whole pixels from the renderer's unscaled size: at scale 1.5 the bar is 321
        // by 60.
        return Math.round(LocatorBarRenderer.BAR_WIDTH * scale);
    }

    private int height() {
        return Math.round(LocatorBarRenderer.BAR_HEIGHT * scale);
    }

    private boolean inside(double mouseX, double mouseY) {
        // The bounds include the 4-pixel margin of the drawn outline, so clicks on the frame also
        // start a drag.
        return mouseX >= x - 4 && mouseY >= y - 4
                && mouseX < x + width() + 4
                && mouseY < y + height() + 4;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(Math.max(min, max), value));
    }
}
