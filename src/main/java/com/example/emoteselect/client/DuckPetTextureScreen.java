/*
 * Offers a choice between two duck pet texture variants, each drawn as a clickable 100 by 32 tile
 * showing a texture preview and a label. Clicking a tile sends the matching emote type through
 * EmoteSelectClient.sendFromMenu, then returns to the screen that opened this one; Escape or E
 * returns without sending anything. Layout is recomputed from the screen size both when rendering
 * and when handling clicks, so the tile offsets passed to drawChoice must match the boxes tested
 * in mouseClicked.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class DuckPetTextureScreen extends Screen {
    private static final Identifier NORMAL = Identifier.fromNamespaceAndPath("emoteselect", "textures/emotes/duck_pet/duck_pet_normal.png");
    private static final Identifier YELLOW = Identifier.fromNamespaceAndPath("emoteselect", "textures/emotes/duck_pet/duck_pet_yellow.png");

    /**
     * The screen restored after a choice or after a closing key.
     */
    private final Screen parent;

    protected DuckPetTextureScreen(Screen parent) {
        super(Component.literal(ClientTranslations.get("duck_pet.title")));
        this.parent = parent;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        int x = (width - 250) / 2;
        int y = (height - 118) / 2;
        // A translucent drop shadow offset 5 right and 6 down, drawn first so the panel gradient
        // covers the overlapping part.
        graphics.fill(x + 5, y + 6, x + 255, y + 124, 0x88000000);
        graphics.fillGradient(x, y, x + 250, y + 118, 0xf0080d18, 0xf0182238);
        graphics.outline(x, y, 250, 118, 0xff65c7ff);
        graphics.text(font, ClientTranslations.get("duck_pet.title"), x + 18, y + 16, 0xffffffff);
        graphics.text(font, ClientTranslations.get("duck_pet.choose_texture"), x + 18, y + 31, 0xff9aa8c7);
        drawChoice(graphics, x + 18, y + 58, ClientTranslations.get("duck_pet.normal"), NORMAL, mouseX, mouseY);
        drawChoice(graphics, x + 132, y + 58, ClientTranslations.get("duck_pet.yellow"), YELLOW, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() == 0) {
            int x = (width - 250) / 2;
            int y = (height - 118) / 2;
            // Tile boxes mirror drawChoice: 100 by 32 at x+18 and x+132, leaving a 14-pixel gap
            // between them.
            if (inside(event.x(), event.y(), x + 18, y + 58, 100, 32)) {
                activate(EmoteType.DUCK_PET);
                return true;
            }
            if (inside(event.x(), event.y(), x + 132, y + 58, 100, 32)) {
                activate(EmoteType.DUCK_PET_YELLOW);
                return true;
            }
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Both keys are consumed here and never reach super.keyPressed, so E closes the chooser
        // just as Escape does.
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

    private void activate(EmoteType emote) {
        // The emote is sent before the parent screen is restored.
        EmoteSelectClient.sendFromMenu(emote);
        Minecraft.getInstance().gui.setScreen(parent);
    }

    private void drawChoice(GuiGraphicsExtractor graphics, int x, int y, String text, Identifier texture, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, 100, 32);
        graphics.fill(x, y, x + 100, y + 32, hovered ? 0xee263246 : 0xcc171c29);
        graphics.outline(x, y, 100, 32, hovered ? 0xffffffff : 0xff65c7ff);
        // Copies the top-left 32 by 16 region of a texture sized as 64 by 32, unscaled, into the
        // tile beside the label.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x + 10, y + 8, 0.0F, 0.0F, 32, 16, 64, 32);
        graphics.text(font, text, x + 48, y + 12, 0xffffffff);
    }

    /**
     * Half-open test: the right and bottom edges are excluded.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
