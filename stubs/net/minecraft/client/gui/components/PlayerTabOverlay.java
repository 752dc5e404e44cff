// Stand-in for Minecraft's player list (tab list): draws each player's name (mixin target).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.AbstractClientPlayer;

public class PlayerTabOverlay {
    public void extractRenderState(GuiGraphicsExtractor graphics, int width) {
        Minecraft minecraft = Minecraft.getInstance();
        int y = 10;
        for (AbstractClientPlayer player : minecraft.level.players()) {
            graphics.text(minecraft.font, player.getName().getString(), width / 2 - 40, y, 0xFFFFFFFF);
            y += 9;
        }
    }
}
