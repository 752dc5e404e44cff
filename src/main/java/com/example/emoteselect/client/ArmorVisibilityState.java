/*
 * Holds the armor slot currently being rendered in a thread-local, so color callbacks can fade
 * armor by that slot's visibility preference. push and pop bracket one slot; push overwrites
 * rather than stacks.
 */
package com.example.emoteselect.client;

import net.minecraft.world.entity.EquipmentSlot;

public final class ArmorVisibilityState {
	private static final ThreadLocal<EquipmentSlot> CURRENT_SLOT = new ThreadLocal<>();

	private ArmorVisibilityState() {
	}

	public static void push(EquipmentSlot slot) {
		CURRENT_SLOT.set(slot);
	}

	public static void pop() {
		CURRENT_SLOT.remove();
	}

	public static float currentAlpha() {
		EquipmentSlot slot = CURRENT_SLOT.get();
		// With no slot pushed, colors keep full opacity.
		return slot == null ? 1.0F : EmoteSelectPreferences.armorVisibility(slot);
	}

	public static int applyAlpha(int color) {
		return applyAlpha(color, false);
	}

	/**
	 * Hit coloring is applied first. Trim layers stay opaque unless visibility is near zero. Other
	 * colors have their alpha scaled: 0xFF at 0.5 becomes 128.
	 */
	public static int applyAlpha(int color, boolean trimLayer) {
		color = HitColorState.applyArmorHitColor(color);
		float alpha = currentAlpha();
		if (trimLayer && alpha > 0.001F) {
			return color;
		}
		if (alpha >= 0.999F) {
			return color;
		}
		int originalAlpha = color >>> 24;
		int nextAlpha = Math.max(0, Math.min(255, Math.round(originalAlpha * alpha)));
		return (nextAlpha << 24) | (color & 0x00FFFFFF);
	}
}
