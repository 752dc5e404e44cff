/*
 * Panel screen with four horizontal sliders that set the armor visibility value for head, chest,
 * legs and feet. extractRenderState draws a centered 240x154 panel and one slider per slot from
 * the stored preference. handleSlider hit-tests clicks and drags against the same layout, and
 * setValue writes the result straight back, so the next frame shows the new value. Closing opens
 * the UI settings screen instead of returning to the game.
 */
package com.example.emoteselect.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;

public final class ArmorVisibilityScreen extends Screen {
	private static final int WIDTH = 240;
	private static final int HEIGHT = 154;
	private static final int SLIDER_WIDTH = 192;

	protected ArmorVisibilityScreen() {
		super(Component.literal(ClientTranslations.get("armor_visibility.title")));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		this.extractTransparentBackground(graphics);
		int x = (this.width - WIDTH) / 2;
		int y = (this.height - HEIGHT) / 2;
		// Draws a shadow rectangle offset 5 and 6 pixels behind the panel.
		graphics.fill(x + 5, y + 6, x + WIDTH + 5, y + HEIGHT + 6, 0x99000000);
		graphics.fillGradient(x, y, x + WIDTH, y + HEIGHT, 0xF0070A12, 0xF0182034);
		graphics.outline(x, y, WIDTH, HEIGHT, 0xFF65C7FF);
		graphics.text(this.font, ClientTranslations.get("armor_visibility.title"), x + 14, y + 13, 0xFFFFFFFF);

		// Slider rows are 26 pixels apart. handleSlider repeats these offsets minus 3, so the
		// drawing and the hit areas must be changed together.
		drawSlider(graphics, x + 24, y + 40, ClientTranslations.get("armor_visibility.helmet"), EquipmentSlot.HEAD, mouseX, mouseY);
		drawSlider(graphics, x + 24, y + 66, ClientTranslations.get("armor_visibility.chestplate"), EquipmentSlot.CHEST, mouseX, mouseY);
		drawSlider(graphics, x + 24, y + 92, ClientTranslations.get("armor_visibility.leggings"), EquipmentSlot.LEGS, mouseX, mouseY);
		drawSlider(graphics, x + 24, y + 118, ClientTranslations.get("armor_visibility.boots"), EquipmentSlot.FEET, mouseX, mouseY);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
		// Only the left button moves sliders; a left click outside every slider returns false
		// instead of falling through to super.
		if (event.button() != 0) {
			return super.mouseClicked(event, repeated);
		}
		return this.handleSlider(event.x(), event.y());
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
		// The hit test runs again on each drag move, so the value follows the mouse only while the
		// pointer stays inside a slider's 18-pixel band.
		return this.handleSlider(event.x(), event.y()) || super.mouseDragged(event, dragX, dragY);
	}

	@Override
	public void onClose() {
		Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps a singleplayer game from pausing while this screen is open.
		return false;
	}

	private boolean handleSlider(double mouseX, double mouseY) {
		int x = (this.width - WIDTH) / 2 + 24;
		int y = (this.height - HEIGHT) / 2;
		// Each hit box starts 3 pixels above its slider's draw y and is 18 pixels high, matching
		// the hover box in drawSlider.
		if (inside(mouseX, mouseY, x, y + 37, SLIDER_WIDTH, 18)) {
			this.setValue(EquipmentSlot.HEAD, mouseX, x);
			return true;
		}
		if (inside(mouseX, mouseY, x, y + 63, SLIDER_WIDTH, 18)) {
			this.setValue(EquipmentSlot.CHEST, mouseX, x);
			return true;
		}
		if (inside(mouseX, mouseY, x, y + 89, SLIDER_WIDTH, 18)) {
			this.setValue(EquipmentSlot.LEGS, mouseX, x);
			return true;
		}
		if (inside(mouseX, mouseY, x, y + 115, SLIDER_WIDTH, 18)) {
			this.setValue(EquipmentSlot.FEET, mouseX, x);
			return true;
		}
		return false;
	}

	private void setValue(EquipmentSlot slot, double mouseX, int x) {
		// Maps the horizontal position to a fraction of the 192-pixel track: 96 pixels past the
		// start gives 96/192 = 0.5. The clamp keeps the result within 0..1.
		float value = (float) Math.max(0.0, Math.min(1.0, (mouseX - x) / SLIDER_WIDTH));
		EmoteSelectPreferences.setArmorVisibility(slot, value);
	}

	private void drawSlider(GuiGraphicsExtractor graphics, int x, int y, String label, EquipmentSlot slot,
			int mouseX, int mouseY) {
		float value = EmoteSelectPreferences.armorVisibility(slot);
		// The value is rounded for display only, so 0.504 shows as 50%.
		int percent = Math.round(value * 100.0F);
		boolean hovered = inside(mouseX, mouseY, x, y - 3, SLIDER_WIDTH, 18);
		graphics.text(this.font, label, x, y - 10, 0xFFB8C7E6);
		graphics.text(this.font, String.format(Locale.ROOT, "%d%%", percent), x + SLIDER_WIDTH - 28, y - 10, 0xFFFFFFFF);
		graphics.fill(x, y + 3, x + SLIDER_WIDTH, y + 8, 0xFF3B4660);
		// The fill ends at the knob centre; the knob itself is 7 pixels wide, from knob-3 to
		// knob+4.
		int knob = x + Math.round(value * SLIDER_WIDTH);
		graphics.fill(x, y + 3, knob, y + 8, 0xFF65C7FF);
		graphics.outline(x, y + 1, SLIDER_WIDTH, 9, hovered ? 0xFFFFFFFF : 0x884B5875);
		graphics.fill(knob - 3, y, knob + 4, y + 12, 0xFFFFFFFF);
	}

	private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}
}
