/*
 * Lets the user drag and scroll-resize the keystrokes display, then saves the layout. The
 * constructor loads x, y and scale from EmoteSelectPreferences. A left click inside the outlined
 * box starts a drag, mouseDragged moves the box while dragging is set, and mouseReleased clears
 * it. Moves and scale changes are clamped so the box stays on screen. Pressing E or onClose stores
 * the layout through setKeystrokesLayout and opens UiSettingsScreen.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class KeystrokesPositionScreen extends Screen {
    private int x;
    private int y;
    private float scale;
    private boolean dragging;
    private double dragOffsetX;
    private double dragOffsetY;

    protected KeystrokesPositionScreen() {
        super(Component.literal(ClientTranslations.get("position.edit_title",
                UiWidget.KEYSTROKES.label())));
        this.x = EmoteSelectPreferences.keystrokesX();
        this.y = EmoteSelectPreferences.keystrokesY();
        this.scale = EmoteSelectPreferences.keystrokesScale();
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Minecraft client = Minecraft.getInstance();
        KeystrokesRenderer.renderAt(graphics, client, x, y, scale, true);
        int w = KeystrokesRenderer.width(scale);
        int h = KeystrokesRenderer.height(scale);
        // The outline sits 4 pixels outside the widget on each side, the same margin inside()
        // accepts, so the drawn frame is also the grab area.
        graphics.outline(x - 4, y - 4, w + 8, h + 8, 0xFFFFFFFF);

        String hint = ClientTranslations.get("position.hint");
        // The hint box is the text width plus 6 pixels of padding on each side, centred
        // horizontally, 16 tall and 26 pixels above the bottom edge.
        int boxWidth = client.font.width(hint) + 12;
        int bx = (graphics.guiWidth() - boxWidth) / 2;
        int by = graphics.guiHeight() - 26;
        graphics.fill(bx, by, bx + boxWidth, by + 16, 0xCC080C14);
        graphics.outline(bx, by, boxWidth, 16, 0xAA65C7FF);
        graphics.text(client.font, hint, bx + 6, by + 5, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() == 0 && inside(event.x(), event.y())) {
            dragging = true;
            // Keeping the cursor's offset from the top-left corner holds the grabbed point under
            // the cursor. A click at (110, 60) on a box at (100, 50) gives offset (10, 10), so
            // dragging to (210, 160) moves the box to (200, 150) before clamping.
            dragOffsetX = event.x() - x;
            dragOffsetY = event.y() - y;
            return true;
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (dragging) {
            x = clamp((int) Math.round(event.x() - dragOffsetX), 0, width - KeystrokesRenderer.width(scale));
            y = clamp((int) Math.round(event.y() - dragOffsetY), 0, height - KeystrokesRenderer.height(scale));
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
        // One scroll notch changes scale by 0.10 within 0.60 to 2.40, so 2.35 plus one notch is
        // capped at 2.40. The position is clamped again because a larger box leaves less room.
        scale = Math.max(0.60F, Math.min(2.40F, scale + (float) scrollY * 0.10F));
        x = clamp(x, 0, width - KeystrokesRenderer.width(scale));
        y = clamp(y, 0, height - KeystrokesRenderer.height(scale));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_E) {
            saveAndClose();
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public void onClose() {
        saveAndClose();
    }

    public boolean isPauseScreen() {
        return false;
    }

    private void saveAndClose() {
        EmoteSelectPreferences.setKeystrokesLayout(x, y, scale);
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    private boolean inside(double mouseX, double mouseY) {
        return mouseX >= x - 4 && mouseY >= y - 4
                && mouseX < x + KeystrokesRenderer.width(scale) + 4
                && mouseY < y + KeystrokesRenderer.height(scale) + 4;
    }

    /**
     * The inner Math.max(min, max) covers a widget wider than the screen: screen width 200 and
     * widget width 250 give max -50, the bound becomes 0, and the result is 0.
     */
    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(Math.max(min, max), value));
    }
}
