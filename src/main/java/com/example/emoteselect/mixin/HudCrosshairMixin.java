/*
 * Intercepts the first blitSprite call in crosshair extraction. When the crosshair widget is on
 * and a living target qualifies, it redraws that sprite through the textured GUI pipeline with a
 * fixed tint; otherwise it forwards the original call unchanged.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.UiWidget;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.Hud;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.component.AttackRange;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Hud.class)
public abstract class HudCrosshairMixin {
	@Redirect(
		method = "extractCrosshair",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIII)V",
			ordinal = 0
		)
	)
	private void emoteselect$redEntityCrosshair(GuiGraphicsExtractor graphics, RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
		// The tinted call swaps in the GUI_TEXTURED pipeline, while the else branch keeps the
		// caller's pipeline and arguments exactly.
		if (shouldUseRedCrosshair()) {
			graphics.blitSprite(RenderPipelines.GUI_TEXTURED, sprite, x, y, width, height, 0xFFFF3333);
		} else {
			graphics.blitSprite(pipeline, sprite, x, y, width, height);
		}
	}

	/**
	 * True only when the widget is on, a player exists and the crosshair targets an alive living
	 * entity. If the player's active item has an attack range, the hit location must also be
	 * within it.
	 */
	private static boolean shouldUseRedCrosshair() {
		Minecraft minecraft = Minecraft.getInstance();
		if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.RED_ENTITY_CROSSHAIR.id())
			|| minecraft.player == null
			|| minecraft.crosshairPickEntity == null) {
			return false;
		}
		if (!(minecraft.crosshairPickEntity instanceof LivingEntity living) || !living.isAlive()) {
			return false;
		}
		AttackRange attackRange = minecraft.player.getActiveItem().get(DataComponents.ATTACK_RANGE);
		// A missing attack range or a missing hit result counts as in range.
		return attackRange == null || minecraft.hitResult == null || attackRange.isInRange(minecraft.player, minecraft.hitResult.getLocation());
	}
}
