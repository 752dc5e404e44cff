/*
 * Tints living entities and their armor toward the user's hit color while they show the hurt
 * flash. It blends each RGB channel and keeps the original alpha. The entity tint is decided from
 * the render state. Armor relies on a per-thread flag that callers set with pushArmor before
 * drawing armor and clear with popArmor afterwards.
 */
package com.example.emoteselect.client;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.ARGB;

public final class HitColorState {
    /**
     * Defaults to false, so armor drawn outside a push/pop pair is never tinted; popArmor removes
     * the value, which resets it to this default.
     */
    private static final ThreadLocal<Boolean> ARMOR_HURT_FLASH = ThreadLocal.withInitial(() -> false);

    private HitColorState() {
    }

    public static boolean shouldUseHitColor(LivingEntityRenderState state) {
        return state != null
                && state.hasRedOverlay
                && state.deathTime <= 0.0F
                && EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.HIT_COLOR.id());
    }

    public static int applyEntityHitColor(LivingEntityRenderState state, int color) {
        // Entities blend 62 percent of the way toward the hit color, armor 58 percent.
        return shouldUseHitColor(state) ? blendWithHitColor(color, 0.62F) : color;
    }

    public static void pushArmor(boolean hurtFlash) {
        ARMOR_HURT_FLASH.set(hurtFlash);
    }

    public static void popArmor() {
        ARMOR_HURT_FLASH.remove();
    }

    public static int applyArmorHitColor(int color) {
        if (!ARMOR_HURT_FLASH.get() || !EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.HIT_COLOR.id())
                || !EmoteSelectPreferences.hitColorArmor()) {
            return color;
        }
        return blendWithHitColor(color, 0.58F);
    }

    private static int blendWithHitColor(int color, float amount) {
        int hit = EmoteSelectPreferences.hitColor();
        // Alpha comes from the input color; the hit color's alpha is ignored.
        int alpha = color >>> 24;
        int r = blend(ARGB.red(color), ARGB.red(hit), amount);
        int g = blend(ARGB.green(color), ARGB.green(hit), amount);
        int b = blend(ARGB.blue(color), ARGB.blue(hit), amount);
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    private static int blend(int from, int to, float amount) {
        // Blends one channel linearly: going from 0 toward 255 at 0.62 gives 158.1, rounded to
        // 158, and the clamp keeps the result within 0 to 255.
        return Math.max(0, Math.min(255, Math.round(from + ((to - from) * amount))));
    }
}
