/*
 * Draws a centred panel with a scrollable list of rows, six at a time: group headers, one row per
 * UiWidget that toggles it and may open its settings, and rows that open other screens. The row
 * list is rebuilt by rows() on every render, click and scroll. The shared scrollOffset picks the
 * first shown row. mouseClicked repeats the card geometry of extractRenderState (28 px per row,
 * same X positions) so a click hits what was drawn.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class UiSettingsScreen extends Screen {
	private static final int PANEL_WIDTH = 276;
	private static final int PANEL_HEIGHT = 232;
	private static final int CARD_WIDTH = 228;
	private static final int CARD_HEIGHT = 24;
	private static final int VISIBLE = 6;
	private static final int ARROW_SIZE = 18;
	/**
	 * Evaluates to 160: the "..." button spans card x+160 to x+178, left of the on/off box that
	 * starts at x+183.
	 */
	private static final int SETTINGS_X = CARD_WIDTH - 68;

	/**
	 * Static, so the scroll position survives closing and reopening the screen; each frame clamps
	 * it into 0..maxOffset.
	 */
	private static int scrollOffset;

	public UiSettingsScreen() {
		super(Component.literal(ClientTranslations.get("hub.mods")));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractTransparentBackground(graphics);
		Layout layout = layout();
		MenuTheme theme = EmoteSelectPreferences.menuTheme();

		graphics.fill(layout.x() + 5, layout.y() + 6, layout.x() + PANEL_WIDTH + 5, layout.y() + PANEL_HEIGHT + 6, 0x99000000);
		graphics.fillGradient(layout.x(), layout.y(), layout.x() + PANEL_WIDTH,
				layout.y() + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
		graphics.outline(layout.x(), layout.y(), PANEL_WIDTH, PANEL_HEIGHT, theme.accent());

		graphics.fill(layout.x(), layout.y(), layout.x() + PANEL_WIDTH, layout.y() + 42, theme.header());
		graphics.fill(layout.x(), layout.y() + 40, layout.x() + PANEL_WIDTH, layout.y() + 42, theme.accent());
		graphics.fill(layout.x() + 12, layout.y() + 8, layout.x() + 17, layout.y() + 34, theme.warmAccent());
		drawText(graphics, ClientTranslations.get("hub.mods"), layout.x() + 25, layout.y() + 9, theme.text());
		drawText(graphics, ClientTranslations.get("mods.subtitle"), layout.x() + 25, layout.y() + 24, theme.mutedText());

		List<Row> rows = rows();
		scrollOffset = Math.max(0, Math.min(maxOffset(rows), scrollOffset));
		int drawn = 0;
		for (int i = scrollOffset; i < rows.size() && drawn < VISIBLE; i++, drawn++) {
			Row row = rows.get(i);
			// Each card is 24 px tall plus a 4 px gap; mouseClicked uses the same 28 px pitch.
			int y = layout.cardY() + drawn * 28;
			// A row with neither a widget nor a screen is a group header, drawn as a centred label
			// 7 px lower.
			if (row.widget() != null || row.screen() != null) {
				drawRow(graphics, row, layout.cardX(), y, mouseX, mouseY, theme);
			} else {
				drawGroup(graphics, row.label(), layout.cardX(), y + 7, theme);
			}
		}

		// An arrow is greyed out at its end of the list; clicks on it still run, but the clamps
		// keep the offset unchanged.
		drawArrow(graphics, layout.arrowX(), layout.upY(), "^", scrollOffset > 0, mouseX, mouseY, theme);
		drawArrow(graphics, layout.arrowX(), layout.downY(), "v", scrollOffset < maxOffset(rows), mouseX, mouseY, theme);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
		// Only the left button (0) scrolls, toggles or opens; other buttons go to the base screen.
		if (event.button() != 0) {
			return super.mouseClicked(event, repeated);
		}
		Layout layout = layout();
		List<Row> rows = rows();
		if (inside(event.x(), event.y(), layout.arrowX(), layout.upY(), ARROW_SIZE, ARROW_SIZE)) {
			// Arrows move a whole page of six rows, e.g. offset 4 becomes 0, not -2.
			scrollOffset = Math.max(0, scrollOffset - VISIBLE);
			return true;
		}
		if (inside(event.x(), event.y(), layout.arrowX(), layout.downY(), ARROW_SIZE, ARROW_SIZE)) {
			scrollOffset = Math.min(maxOffset(rows), scrollOffset + VISIBLE);
			return true;
		}
		// At the maximum offset this is exactly six; with fewer than six rows it is the row count.
		int visible = Math.min(VISIBLE, rows.size() - scrollOffset);
		for (int i = 0; i < visible; i++) {
			Row row = rows.get(scrollOffset + i);
			int y = layout.cardY() + i * 28;
			if (!inside(event.x(), event.y(), layout.cardX(), y, CARD_WIDTH, CARD_HEIGHT)) {
				continue;
			}
			// A row without a widget opens its screen on any hit. A widget row opens settings only
			// when the "..." button is hit, otherwise it toggles. Header rows match neither branch
			// and fall through.
			if (row.screen() != null && (row.widget() == null
					|| inside(event.x(), event.y(), layout.cardX() + SETTINGS_X, y + 5, 18, 14))) {
				Minecraft.getInstance().gui.setScreen(row.screen().get());
				return true;
			}
			if (row.widget() != null) {
				EmoteSelectPreferences.toggleUiWidget(row.widget().id());
				return true;
			}
		}
		return super.mouseClicked(event, repeated);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		List<Row> rows = rows();
		// One row per wheel step; a positive scrollY moves toward the top.
		if (scrollY > 0) {
			scrollOffset = Math.max(0, scrollOffset - 1);
			return true;
		}
		if (scrollY < 0) {
			scrollOffset = Math.min(maxOffset(rows), scrollOffset + 1);
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Escape returns to the hub screen instead of closing to the game.
		if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
			Minecraft.getInstance().gui.setScreen(new EmoteSelectHubScreen());
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	private void drawRow(GuiGraphicsExtractor graphics, Row row, int x, int y, int mouseX, int mouseY, MenuTheme theme) {
		boolean enabled = row.widget() != null && EmoteSelectPreferences.isUiWidgetEnabled(row.widget().id());
		boolean hovered = inside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
		// The stripe and state box use the warm accent for link rows, green for enabled widgets,
		// and the theme accent for disabled ones.
		int accent = row.widget() == null ? theme.warmAccent() : enabled ? 0xFF75F0A6 : theme.accent();
		graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
		graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered ? 0xEE263246 : 0xDD171C29);
		graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT, hovered ? 0xFFE7F0FF : 0x884B5875);
		graphics.fill(x, y, x + 5, y + CARD_HEIGHT, accent);
		// Labels are cut to 142 px so they end before the "..." button.
		drawText(graphics, trim(row.label(), SETTINGS_X - 18), x + 14, y + 8, 0xFFFFFFFF);
		if (row.widget() != null && row.screen() != null) {
			boolean settingsHovered = inside(mouseX, mouseY, x + SETTINGS_X, y + 5, 18, 14);
			graphics.fill(x + SETTINGS_X, y + 5, x + SETTINGS_X + 18, y + 19, settingsHovered ? 0xEE2B6BFF : 0xAA0A0D14);
			graphics.outline(x + SETTINGS_X, y + 5, 18, 14, theme.warmAccent());
			graphics.centeredText(font, "...", x + SETTINGS_X + 9, y + 8, 0xFFFFFFFF);
		}
		// Link rows show ">" in the state box; widget rows show the translated on or off text.
		String state = row.widget() == null ? ">" : ClientTranslations.get(enabled ? "common.on" : "common.off");
		graphics.fill(x + CARD_WIDTH - 45, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
		graphics.outline(x + CARD_WIDTH - 45, y + 5, 35, 14, accent);
		graphics.centeredText(font, state, x + CARD_WIDTH - 28, y + 8, enabled || row.widget() == null ? 0xFFFFFFFF : 0xFF96A5C2);
	}

	private void drawGroup(GuiGraphicsExtractor graphics, String label, int x, int y, MenuTheme theme) {
		int textWidth = font.width(label);
		// Rules run from each card edge to 5 px short of the centred label; for a 60 px label the
		// left one ends at x+79 and the right one starts at x+149.
		graphics.fill(x, y + 4, x + (CARD_WIDTH - textWidth) / 2 - 5, y + 5, 0x664B5875);
		graphics.fill(x + (CARD_WIDTH + textWidth) / 2 + 5, y + 4, x + CARD_WIDTH, y + 5, 0x664B5875);
		graphics.centeredText(font, label, x + CARD_WIDTH / 2, y, theme.warmAccent());
	}

	private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY, MenuTheme theme) {
		boolean hovered = active && inside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
		graphics.fill(x, y, x + ARROW_SIZE, y + ARROW_SIZE, active ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
		graphics.outline(x, y, ARROW_SIZE, ARROW_SIZE, active ? theme.accent() : 0x554B5875);
		graphics.centeredText(font, text, x + ARROW_SIZE / 2, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
	}

	/**
	 * Order: a header, one row per UiWidget in declaration order, a second header, then five rows
	 * that each open a screen.
	 */
	private List<Row> rows() {
		List<Row> rows = new ArrayList<>();
		rows.add(new Row(ClientTranslations.get("mods.widgets"), null, null));
		for (UiWidget widget : UiWidget.values()) {
			rows.add(new Row(widget.label(), widget, settings(widget)));
		}
		rows.add(new Row(ClientTranslations.get("mods.more"), null, null));
		rows.add(new Row(ClientTranslations.get("position.edit_title", UiWidget.KEYSTROKES.label()), null, KeystrokesPositionScreen::new));
		rows.add(new Row(ClientTranslations.get("armor_visibility.title"), null, ArmorVisibilityScreen::new));
		rows.add(new Row(ClientTranslations.get("tnt_optimizer.title"), null, TntOptimizerSettingsScreen::new));
		rows.add(new Row(ClientTranslations.get("areas.title"), null, TreeAreasScreen::new));
		rows.add(new Row(ClientTranslations.get("music.title"), null, TreeMusicScreen::new));
		return rows;
	}

	private Supplier<Screen> settings(UiWidget widget) {
		return switch (widget) {
			// The settings supplier is only called when the row is clicked, so no settings screen
			// is built while listing rows.
			case KEYSTROKES, TIMER, POTIONS, ARMOR, MUSIC_NOW_PLAYING -> () -> new HudWidgetSettingsScreen(widget);
			case LOCATOR_BAR -> LocatorBarSettingsScreen::new;
			case STATISTICS -> ClientStatisticsScreen::new;
			case HIT_COLOR -> HitColorSettingsScreen::new;
			case XP_BAR -> XpBarSettingsScreen::new;
			case BLOCK_OUTLINE -> BlockOutlineSettingsScreen::new;
			case CUSTOM_GLINT -> CustomGlintScreen::new;
			case COLOR_SATURATION -> ColorSaturationSettingsScreen::new;
			// This screen is passed in, unlike the other suppliers, which take no argument.
			case CUSTOM_DEATH_MESSAGE -> () -> new CustomDeathMessageScreen(this);
			// A null supplier leaves the widget row without a "..." button, so clicking it only
			// toggles.
			default -> null;
		};
	}

	private int maxOffset(List<Row> rows) {
		// The last six rows end the list, e.g. 20 rows give a maximum offset of 14.
		return rows.size() <= VISIBLE ? 0 : rows.size() - VISIBLE;
	}

	private String trim(String text, int maxWidth) {
		if (font.width(text) <= maxWidth) {
			return text;
		}
		// The cut leaves room for the appended "...", so the result still fits maxWidth.
		return font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
	}

	private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
		switch (EmoteSelectPreferences.menuFont()) {
			case SHADOW -> graphics.text(font, text, x, y, color, true);
			// Bold is imitated by drawing the text twice, the second copy 1 px to the right.
			case BOLD -> {
				graphics.text(font, text, x, y, color);
				graphics.text(font, text, x + 1, y, color);
			}
			default -> graphics.text(font, text, x, y, color);
		}
	}

	private Layout layout() {
		int x = (width - PANEL_WIDTH) / 2;
		// Centred, but never closer than 8 px to the top on short windows. Cards start 14 px in
		// and 54 px down. Both arrows sit 28 px from the right edge, at 90 and 150 px down.
		int y = Math.max(8, (height - PANEL_HEIGHT) / 2);
		return new Layout(x, y, x + 14, y + 54, x + PANEL_WIDTH - 28, y + 90, y + 150);
	}

	private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
		// The left and top edges are inside the box; the right and bottom edges are not.
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	/**
	 * The widget and screen fields may each be null; both null marks a group header.
	 */
	private record Row(String label, UiWidget widget, Supplier<Screen> screen) {
	}

	private record Layout(int x, int y, int cardX, int cardY, int arrowX, int upY, int downY) {
	}
}
