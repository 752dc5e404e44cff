/*
 * Draws a centered panel of actions for one named friend and turns left clicks on it into client
 * calls. extractRenderState and mouseClicked each work out the panel origin again from the current
 * screen size and use the same button rectangles, so a button's drawn spot and its clickable spot
 * match only while both methods keep the same offsets, the 198 width and the 18 height. The
 * coordinate request, the friend add or remove button, Escape and E all go back to the friends
 * category of EmoteSelectScreen. The two game buttons leave this screen open.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class FriendActionScreen extends Screen {
    /**
     * Buttons start at x + 16 and are 198 wide, so a width of 230 leaves a 16 pixel margin on both
     * sides of the panel.
     */
    private static final int PANEL_WIDTH = 230;
    private static final int PANEL_HEIGHT = 190;

    private final String friend;

    protected FriendActionScreen(String friend) {
        super(Component.literal(friend));
        this.friend = friend;
    }

    @Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractTransparentBackground(graphics);
        // Centers the panel: on a 430 by 290 screen, x = 100 and y = 50. The shadow fill below is
        // offset 4 pixels right and 5 pixels down from it.
        int x = (this.width - PANEL_WIDTH) / 2;
        int y = (this.height - PANEL_HEIGHT) / 2;
        graphics.fill(x + 4, y + 5, x + PANEL_WIDTH + 4, y + PANEL_HEIGHT + 5, 0x88000000);
        graphics.fillGradient(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, PANEL_WIDTH, PANEL_HEIGHT, 0xFF65C7FF);
        graphics.text(this.font, this.friend, x + 16, y + 16, 0xFFFFFFFF);
        graphics.text(this.font, ClientTranslations.get("friends.actions"), x + 16, y + 31, 0xFF9AA8C7);

        // Read on every frame, so the last button's label and color change as soon as the friend
        // list does.
        boolean isFriend = EmoteSelectPreferences.isFriend(this.friend);
        this.drawButton(graphics, x + 16, y + 56, 198, ClientTranslations.get("friends.request_coordinates"), 0xFF65C7FF, mouseX, mouseY);
        this.drawButton(graphics, x + 16, y + 84, 198, ClientTranslations.get("friends.tictactoe"), 0xFFFFD166, mouseX, mouseY);
        this.drawButton(graphics, x + 16, y + 112, 198, ClientTranslations.get("friends.rps"), 0xFFFFD166, mouseX, mouseY);
        this.drawButton(graphics, x + 16, y + 148, 198, ClientTranslations.get(isFriend ? "friends.remove" : "friends.add"), isFriend ? 0xFFFF6868 : 0xFF75F0A6, mouseX, mouseY);
    }

    @Override public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() == 0) {
            // Adds in the 16 pixel left inset that all four buttons share. y stays at the panel
            // top, and each test adds that button's own offset to it, matching extractRenderState.
            int x = (this.width - PANEL_WIDTH) / 2 + 16;
            int y = (this.height - PANEL_HEIGHT) / 2;
            if (inside(event.x(), event.y(), x, y + 56, 198, 18)) {
                EmoteSelectClient.requestLocation(this.friend);
                Minecraft.getInstance().gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.FRIENDS));
                return true;
            }
            if (inside(event.x(), event.y(), x, y + 84, 198, 18)) {
                EmoteSelectClient.challengeBattle(this.friend, FriendBattleManager.BattleGame.TIC_TAC_TOE);
                return true;
            }
            if (inside(event.x(), event.y(), x, y + 112, 198, 18)) {
                EmoteSelectClient.challengeBattle(this.friend, FriendBattleManager.BattleGame.ROCK_PAPER_SCISSORS);
                return true;
            }
            if (inside(event.x(), event.y(), x, y + 148, 198, 18)) {
                // A current friend is removed from local preferences straight away, while anyone
                // else gets a friend request sent instead of being added directly.
                if (EmoteSelectPreferences.isFriend(this.friend)) EmoteSelectPreferences.removeFriend(this.friend);
                else EmoteSelectClient.sendFriendRequest(this.friend);
                Minecraft.getInstance().gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.FRIENDS));
                return true;
            }
        }
        // Clicks with other buttons, and left clicks outside the four buttons, fall through to the
        // base Screen handling.
        return super.mouseClicked(event, repeated);
    }

    @Override public boolean keyPressed(KeyEvent event) {
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_E) {
            Minecraft.getInstance().gui.setScreen(new EmoteSelectScreen(EmoteSelectScreen.Category.FRIENDS));
            return true;
        }
        return super.keyPressed(event);
    }

    /**
     * Returning false keeps the game running behind the panel instead of pausing it.
     */
    @Override public boolean isPauseScreen() { return false; }

    private void drawButton(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int accent, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, hovered ? 0xFFFFFFFF : accent);
        graphics.centeredText(this.font, text, x + width / 2, y + 5, 0xFFFFFFFF);
    }

    /**
     * The bounds are half-open: a point exactly at x + width or y + height is outside, so an edge
     * pixel never counts for two rectangles.
     */
    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
