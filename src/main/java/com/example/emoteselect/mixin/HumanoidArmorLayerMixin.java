/*
 * Decides, for each armor piece about to be drawn, whether the local player's piece is skipped,
 * and records which slot is drawn and whether the red hit overlay applies. The HEAD hook either
 * cancels the piece or pushes both states, and the RETURN hook pops them, so each piece that is
 * actually rendered gets one push and one pop.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.ArmorVisibilityState;
import com.example.emoteselect.client.EmoteSelectPreferences;
import com.example.emoteselect.client.HitColorState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Hier wird gesteuert, welche Rüstungsteile sichtbar bleiben und ob der
 * Treffer-Rotton auf der Rüstung auftaucht.
 */
@Mixin(HumanoidArmorLayer.class)
public abstract class HumanoidArmorLayerMixin {
    // Versteckte Rüstungsteile werden gar nicht erst gerendert.
    @Inject(method = "renderArmorPiece", at = @At("HEAD"), cancellable = true)
    private void emoteselect$beginArmorVisibility(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            ItemStack stack,
            EquipmentSlot slot,
            int light,
            HumanoidRenderState state,
            CallbackInfo ci
    ) {
        if (emoteselect$isLocalPlayer(state)) {
            float visibility = EmoteSelectPreferences.armorVisibility(slot);
            // A visibility at or below 0.001 counts as hidden. Cancelling at HEAD skips the whole
            // method, so the RETURN hook does not run either, and nothing has been pushed that
            // would need a pop.
            if (visibility <= 0.001F) {
                ci.cancel();
                return;
            }
            ArmorVisibilityState.push(slot);
        } else {
            // Other humanoids still push a null slot, so the pop below always has a matching
            // entry.
            ArmorVisibilityState.push(null);
        }

        HitColorState.pushArmor(state.hasRedOverlay);
    }

    @Inject(method = "renderArmorPiece", at = @At("RETURN"))
    private void emoteselect$endArmorVisibility(
            PoseStack poseStack,
            SubmitNodeCollector collector,
            ItemStack stack,
            EquipmentSlot slot,
            int light,
            HumanoidRenderState state,
            CallbackInfo ci
    ) {
        ArmorVisibilityState.pop();
        HitColorState.popArmor();
    }

    /*
     * Gehört das aktuell gerenderte Humanoid dem lokalen Spieler?
     */
    private static boolean emoteselect$isLocalPlayer(HumanoidRenderState state) {
        // Returns false when there is no local player yet, and for any state that is not an
        // AvatarRenderState, so mobs and armor stands never count as the local player.
        Minecraft client = Minecraft.getInstance();
        return client.player != null
                && state instanceof AvatarRenderState avatarState
                && avatarState.id == client.player.getId();
    }
}
