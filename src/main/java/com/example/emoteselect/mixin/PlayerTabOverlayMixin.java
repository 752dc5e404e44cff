/*
 * Routes the name text calls in the tab list's extractRenderState to
 * NametagEffectRenderer.renderGuiName, with the name, a matching entity id and the original
 * position and colour. When it returns false, the original text call is made unchanged. The id is
 * looked up by name among the players of the loaded client level.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.NametagEffectRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.PlayerTabOverlay;
import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/*
 * In der Spielerliste den Namen mit Namensschild-Stil und Modifikatoren zeichnen.
 */
@Mixin(PlayerTabOverlay.class)
public abstract class PlayerTabOverlayMixin {
    /**
     * No ordinal is given, so every text call with this signature in extractRenderState is
     * redirected, including any that are not player names; their lookup gives -1.
     */
    @Redirect(
            method = "extractRenderState",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;text(Lnet/minecraft/client/gui/Font;Ljava/lang/String;III)V"
            )
    )
    private void emoteselect$styledTabName(GuiGraphicsExtractor graphics, Font font, String name, int x, int y, int color) {
        if (!NametagEffectRenderer.renderGuiName(graphics, font, name, playerId(name), x, y, color)) {
            graphics.text(font, name, x, y, color);
        }
    }

    /**
     * A linear scan comparing the plain name string; the first match wins. Returns -1 without a
     * level, or when no player of that name is loaded in the client level.
     */
    private static int playerId(String name) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level != null) {
            for (AbstractClientPlayer player : minecraft.level.players()) {
                if (player.getName().getString().equals(name)) return player.getId();
            }
        }
        return -1;
    }
}
