/*
 * Lets the player choose which shoulder the turtle pet sits on. Clicking either button stores the
 * side, sends the pet emote from the menu and returns to the parent screen. Escape or E return to
 * the parent without storing or sending anything. The currently stored side has a gold outline,
 * which white replaces while hovered, and the game keeps running while the screen is open.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class TurtleShoulderScreen extends Screen {
    private final Screen parent;

    protected TurtleShoulderScreen(Screen parent) {
        super(Component.literal(ClientTranslations.get("turtle_pet.title")));
        this.parent = parent;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        // The panel is 250x118 and centred. mouseClicked repeats this math, so both must change
        // together.
        int x = (width - 250) / 2;
        int y = (height - 118) / 2;
        graphics.fill(x + 5, y + 6, x + 255, y + 124, 0x88000000);
        graphics.fillGradient(x, y, x + 250, y + 118, 0xF0080D18, 0xF0182238);
        graphics.outline(x, y, 250, 118, 0xFF65C7FF);
        graphics.text(font, ClientTranslations.get("turtle_pet.title"), x + 18, y + 16, 0xFFFFFFFF);
        graphics.text(font, ClientTranslations.get("turtle_pet.choose_shoulder"), x + 18, y + 31, 0xFF9AA8C7);
        // The left button passes false and the right passes true, the same values activate stores
        // as the right-shoulder flag.
        drawChoice(graphics, x + 18, y + 58, ClientTranslations.get("turtle_pet.left_shoulder"), false, mouseX, mouseY);
        drawChoice(graphics, x + 132, y + 58, ClientTranslations.get("turtle_pet.right_shoulder"), true, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() == 0) {
            int x = (width - 250) / 2;
            int y = (height - 118) / 2;
            // Each hit box is 100x32, matching the size drawChoice draws.
            if (inside(event.x(), event.y(), x + 18, y + 58, 100, 32)) {
                activate(false);
                return true;
            }
            if (inside(event.x(), event.y(), x + 132, y + 58, 100, 32)) {
                activate(true);
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // E closes the screen just like Escape, and both go to the parent directly rather than
        // through the base screen's handling.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_E) {
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void activate(boolean right) {
        // The side is stored first, then the emote is sent, then the screen goes back to the
        // parent.
        EmoteSelectPreferences.setTurtlePetRightShoulder(right);
        EmoteSelectClient.sendFromMenu(EmoteType.SCHILDKROETEN_PET);
        Minecraft.getInstance().gui.setScreen(parent);
    }

    private void drawChoice(GuiGraphicsExtractor graphics, int x, int y, String label, boolean right,
                            int mouseX, int mouseY) {
        // A button counts as selected when the stored right-shoulder flag equals this button's
        // side.
        boolean selected = EmoteSelectPreferences.isTurtlePetRightShoulder() == right;
        boolean hovered = inside(mouseX, mouseY, x, y, 100, 32);
        int border = selected ? 0xFFFFD66B : 0xFF65C7FF;
        graphics.fill(x, y, x + 100, y + 32, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, 100, 32, hovered ? 0xFFFFFFFF : border);
        graphics.centeredText(font, label, x + 50, y + 12, 0xFFFFFFFF);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
