/*
 * Draws a four-row armor HUD panel that shows each worn armor piece's icon and a durability label,
 * with placement and styling taken from per-widget preferences. render pushes a translated and
 * scaled pose and asks updateLabels to refresh the cached text. It then draws one row per slot
 * from the parallel caches. Labels are rebuilt only when a slot's item signature changes or a
 * second has passed, so most frames only compare strings.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class ArmorHudRenderer {
	/**
	 * This order sets the rows from top to bottom; LABEL_CACHE and SIGNATURE_CACHE are indexed in
	 * step with it.
	 */
	private static final EquipmentSlot[] SLOTS = {
			EquipmentSlot.HEAD,
			EquipmentSlot.CHEST,
			EquipmentSlot.LEGS,
			EquipmentSlot.FEET
	};
	private static final long UPDATE_INTERVAL_MILLIS = 1000L;
	private static final String[] LABEL_CACHE = { "--", "--", "--", "--" };
	private static final String[] SIGNATURE_CACHE = { "", "", "", "" };
	private static long lastUpdateMillis;

	private ArmorHudRenderer() {
	}

	public static void render(GuiGraphicsExtractor graphics, Minecraft client) {
		if (!EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.ARMOR.id()) || client.player == null) {
			return;
		}
		float scale = EmoteSelectPreferences.hudScale(UiWidget.ARMOR.id());
		UiPosition position = EmoteSelectPreferences.uiWidgetPosition(UiWidget.ARMOR.id());
		// The panel is 58 wide and 78 high (four 18-pixel rows on a 20-pixel stride, 3*20+18) with
		// a 6-pixel margin, so RIGHT_* positions default to guiWidth-64.
		int fallbackX = position == UiPosition.RIGHT_TOP || position == UiPosition.RIGHT_BOTTOM ? graphics.guiWidth() - 58 - 6 : 6;
		int fallbackY = position == UiPosition.LEFT_BOTTOM || position == UiPosition.RIGHT_BOTTOM ? graphics.guiHeight() - 78 - 6 : 6;
		int x = EmoteSelectPreferences.hudX(UiWidget.ARMOR.id(), fallbackX);
		int y = EmoteSelectPreferences.hudY(UiWidget.ARMOR.id(), fallbackY);
		graphics.pose().pushMatrix();
		graphics.pose().translate(x, y);
		// Translation comes before scaling, so the panel grows from its top-left corner at (x, y).
		graphics.pose().scale(scale, scale);
		updateLabels(client);

		for (int i = 0; i < SLOTS.length; i++) {
			ItemStack stack = client.player.getItemBySlot(SLOTS[i]);
			int slotY = i * 20;
			graphics.fill(0, slotY, 58, slotY + 18,
					EmoteSelectPreferences.hudTransparent(UiWidget.ARMOR.id()) ? 0x66000000 : 0xDD05070D);
			graphics.outline(0, slotY, 58, 18, 0xFF4B5875);
			graphics.item(stack, 1, slotY + 1);
			graphics.text(client.font, LABEL_CACHE[i], 21, slotY + 5,
					EmoteSelectPreferences.hudColor(UiWidget.ARMOR.id()));
		}
		graphics.pose().popMatrix();
	}

	/**
	 * Labels are recomputed when any slot's signature differs from the cached one or at least a
	 * second has passed. The signature loop runs first, so that cache is always current. Cached
	 * signatures start as empty strings, which no real signature equals, so the first call always
	 * fills the labels.
	 */
	private static void updateLabels(Minecraft client) {
		long now = System.currentTimeMillis();
		boolean expired = now - lastUpdateMillis >= UPDATE_INTERVAL_MILLIS;
		boolean changed = false;
		for (int i = 0; i < SLOTS.length; i++) {
			String signature = signature(client.player.getItemBySlot(SLOTS[i]));
			if (!signature.equals(SIGNATURE_CACHE[i])) {
				SIGNATURE_CACHE[i] = signature;
				changed = true;
			}
		}
		if (!expired && !changed) {
			return;
		}
		for (int i = 0; i < SLOTS.length; i++) {
			ItemStack stack = client.player.getItemBySlot(SLOTS[i]);
			LABEL_CACHE[i] = stack.isEmpty() ? "--" : durability(stack);
		}
		lastUpdateMillis = now;
	}

	private static String signature(ItemStack stack) {
		if (stack.isEmpty()) {
			return "empty";
		}
		return stack.getItem() + "|" + stack.getDamageValue() + "|" + stack.getMaxDamage() + "|" + stack.getCount();
	}

	private static String durability(ItemStack stack) {
		if (!stack.isDamageableItem()) {
			return "-";
		}
		// Shows remaining over maximum durability: max 363 and damage 63 give "300/363".
		return String.valueOf(stack.getMaxDamage() - stack.getDamageValue()) + "/" + stack.getMaxDamage();
	}
}
