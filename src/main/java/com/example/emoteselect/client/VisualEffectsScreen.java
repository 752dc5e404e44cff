/*
 * Draws a centred settings panel with two top toggles and a scrollable list of visual-effect and
 * resource-pack cards, and turns left clicks, wheel scrolls and Escape into preference changes or
 * screen switches. Every render, click and scroll rebuilds the row list through rows(), so the
 * cards follow the current preferences and the packs on offer. layout() derives all positions from
 * the screen size, so drawing and hit-testing in mouseClicked agree. The static scrollOffset is
 * shared by every instance and is clamped against maxOffset before rows are drawn.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class VisualEffectsScreen extends Screen {
	private static final int PANEL_WIDTH = 276;
	private static final int PANEL_HEIGHT = 224;
	private static final int CARD_WIDTH = 228;
	private static final int CARD_HEIGHT = 24;
	/**
	 * Number of card rows shown at once, and also the page size the arrow buttons scroll by.
	 */
	private static final int VISIBLE = 5;
	private static final int ARROW_SIZE = 18;

	/**
	 * Static, so the position carries over to a newly opened screen; if the row list has since
	 * shrunk, it can be past the end until render clamps it.
	 */
	private static int scrollOffset;

	protected VisualEffectsScreen() {
		super(Component.literal(ClientTranslations.get("hub.visual_graphics")));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractTransparentBackground(graphics);
		Layout layout = layout();
		MenuTheme theme = EmoteSelectPreferences.menuTheme();

		// Drop shadow offset 5 px right and 6 px down, drawn before the panel so the panel covers
		// all of it except the offset edges.
		graphics.fill(layout.x() + 5, layout.y() + 6, layout.x() + PANEL_WIDTH + 5, layout.y() + PANEL_HEIGHT + 6, 0x99000000);
		graphics.fillGradient(layout.x(), layout.y(), layout.x() + PANEL_WIDTH,
				layout.y() + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
		graphics.outline(layout.x(), layout.y(), PANEL_WIDTH, PANEL_HEIGHT, theme.accent());

		// Header band 62 px tall; the next fill paints its bottom 2 px as a divider.
		graphics.fill(layout.x(), layout.y(), layout.x() + PANEL_WIDTH, layout.y() + 62, 0xEE1A2438);
		graphics.fill(layout.x(), layout.y() + 60, layout.x() + PANEL_WIDTH, layout.y() + 62, 0xFF65C7FF);
		graphics.fill(layout.x() + 12, layout.y() + 12, layout.x() + 17, layout.y() + 48, 0xFFFFD166);
		drawText(graphics, ClientTranslations.get("hub.visual_graphics"), layout.x() + 25, layout.y() + 10, theme.text());
		drawText(graphics, ClientTranslations.get("visual.subtitle"), layout.x() + 25, layout.y() + 31, 0xFF9AA8C7);

		// Top cards are 94x18 at y+11 and y+35, and mouseClicked tests exactly these rectangles,
		// so any move here must be mirrored there.
		drawTopCard(graphics, layout.x() + PANEL_WIDTH - 118, layout.y() + 11, 94, ClientTranslations.get("visual.visuals"),
				EmoteSelectPreferences.visualsEnabled() ? ClientTranslations.get("common.on") : ClientTranslations.get("common.off"),
				mouseX, mouseY, theme);
		drawTopCard(graphics, layout.x() + PANEL_WIDTH - 118, layout.y() + 35, 94, ClientTranslations.get("visual.quality"),
				EmoteSelectPreferences.visualQuality().label(), mouseX, mouseY, theme);

		List<Row> rows = rows();
		// Clamp before drawing, e.g. 8 rows give maxOffset 3, so a stored offset of 7 becomes 3.
		scrollOffset = Math.max(0, Math.min(maxOffset(rows), scrollOffset));
		int drawn = 0;
		// Draws at most VISIBLE rows starting at the offset, spaced 28 px apart (24 px card plus 4
		// px gap).
		for (int i = scrollOffset; i < rows.size() && drawn < VISIBLE; i++, drawn++) {
			Row row = rows.get(i);
			int y = layout.cardY() + drawn * 28;
			// The row type follows which field is set: effect, then pack, otherwise a group
			// header, drawn 7 px lower so its text sits mid-slot.
			if (row.effect() != null) {
				drawEffect(graphics, row.effect(), layout.cardX(), y, mouseX, mouseY, theme);
			} else if (row.pack() != null) {
				drawPack(graphics, row.pack(), layout.cardX(), y, mouseX, mouseY, theme);
			} else {
				drawGroup(graphics, row.label(), layout.cardX(), y + 7, theme);
			}
		}

		// Arrows render as active only when scrolling in that direction can change the offset.
		drawArrow(graphics, layout.arrowX(), layout.upY(), "^", scrollOffset > 0, mouseX, mouseY, theme);
		drawArrow(graphics, layout.arrowX(), layout.downY(), "v", scrollOffset < maxOffset(rows), mouseX, mouseY, theme);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
		// Only the left button (0) is handled here; other buttons go to the superclass.
		if (event.button() != 0) {
			return super.mouseClicked(event, repeated);
		}
		Layout layout = layout();
		if (inside(event.x(), event.y(), layout.x() + PANEL_WIDTH - 118, layout.y() + 11, 94, 18)) {
			EmoteSelectPreferences.toggleVisualsEnabled();
			return true;
		}
		if (inside(event.x(), event.y(), layout.x() + PANEL_WIDTH - 118, layout.y() + 35, 94, 18)) {
			EmoteSelectPreferences.cycleVisualQuality();
			return true;
		}
		// Built once here so the scroll clamp and the card hit-test below use the same list.
		List<Row> rows = rows();
		if (inside(event.x(), event.y(), layout.arrowX(), layout.upY(), ARROW_SIZE, ARROW_SIZE)) {
			// Arrows page by VISIBLE rows, e.g. with 12 rows (maxOffset 7) and offset 5, down
			// gives min(7, 10) = 7.
			scrollOffset = Math.max(0, scrollOffset - VISIBLE);
			return true;
		}
		if (inside(event.x(), event.y(), layout.arrowX(), layout.downY(), ARROW_SIZE, ARROW_SIZE)) {
			scrollOffset = Math.min(maxOffset(rows), scrollOffset + VISIBLE);
			return true;
		}
		// Counts the rows actually on screen; if the offset is past the end this is zero or
		// negative and no card is tested.
		int visible = Math.min(VISIBLE, rows.size() - scrollOffset);
		for (int i = 0; i < visible; i++) {
			Row row = rows.get(scrollOffset + i);
			// Same y formula as render (cardY + i * 28), so the clicked rectangle is the drawn
			// card.
			if (inside(event.x(), event.y(), layout.cardX(), layout.cardY() + i * 28, CARD_WIDTH, CARD_HEIGHT)) {
				if (row.effect() != null) {
					// Better fog opens its own settings screen instead of toggling.
					if (row.effect() == VisualEffect.BETTER_FOG) {
						Minecraft.getInstance().gui.setScreen(new BetterFogSettingsScreen());
						return true;
					}
					EmoteSelectPreferences.toggleVisualEffect(row.effect());
					return true;
				} else if (row.pack() != null) {
					// Goes through togglePack, which refuses required packs and schedules a
					// resource reload; header rows match neither branch and fall through to the
					// superclass.
					VisualToolDurabilityPack.togglePack(Minecraft.getInstance(), row.pack().id());
					return true;
				}
			}
		}
		return super.mouseClicked(event, repeated);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
		List<Row> rows = rows();
		// Each wheel event moves one row regardless of its magnitude; positive scrollY scrolls up.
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
		if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
			// Escape goes back to the hub screen rather than closing to the game.
			Minecraft.getInstance().gui.setScreen(new EmoteSelectHubScreen());
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}

	private void drawPack(
			GuiGraphicsExtractor graphics,
			VisualToolDurabilityPack.ResourcePackEntry pack,
			int x,
			int y,
			int mouseX,
			int mouseY,
			MenuTheme theme
	) {
		boolean selected = pack.enabled();
		boolean hovered = inside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
		// Required packs get grey whatever their state; otherwise green when enabled, blue when
		// off.
		int accent = pack.required() ? 0xFF9AA8C7 : selected ? 0xFF75F0A6 : 0xFF65C7FF;
		graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
		graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered ? 0xEE263246 : 0xDD16EA29);
		graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT, hovered ? 0xFFE7F0FF : 0x884B5875);
		graphics.fill(x, y, x + 5, y + CARD_HEIGHT, accent);
		drawText(graphics, trim(pack.label(), 142), x + 14, y + 8, pack.required() ? 0xFFB8C3D8 : 0xFFFFFFFF);
		String state = pack.required() ? ClientTranslations.get("visual.fixed") : selected ? ClientTranslations.get("common.on") : ClientTranslations.get("common.off");
		// Badge is 35x14 at CARD_WIDTH-45; centring the label at CARD_WIDTH-28 puts it mid-badge.
		graphics.fill(x + CARD_WIDTH - 45, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
		graphics.outline(x + CARD_WIDTH - 45, y + 5, 35, 14, accent);
		graphics.centeredText(font, state, x + CARD_WIDTH - 28, y + 8, selected ? 0xFFFFFFFF : 0xFF96A5C2);
	}

	private void drawTopCard(GuiGraphicsExtractor graphics, int x, int y, int width, String label, String value, int mouseX, int mouseY, MenuTheme theme) {
		// Height 18 matches the hit rectangles in mouseClicked.
		boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
		graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xAA0A0D14);
		graphics.outline(x, y, width, 18, hovered ? theme.text() : theme.accent());
		drawText(graphics, label, x + 5, y + 5, 0xFF96A5C2);
		graphics.centeredText(font, value, x + width - 24, y + 5, 0xFFFFFFFF);
	}

	private void drawGroup(GuiGraphicsExtractor graphics, String label, int x, int y, MenuTheme theme) {
		// Draws a line either side of the centred label with 5 px gaps, e.g. text width 48 ends
		// the left line at x+85 and starts the right one at x+143.
		int textWidth = font.width(label);
		graphics.fill(x, y + 4, x + (CARD_WIDTH - textWidth) / 2 - 5, y + 5, 0x664B5875);
		graphics.fill(x + (CARD_WIDTH + textWidth) / 2 + 5, y + 4, x + CARD_WIDTH, y + 5, 0x664B5875);
		graphics.centeredText(font, label, x + CARD_WIDTH / 2, y, theme.warmAccent());
	}

	private void drawEffect(GuiGraphicsExtractor graphics, VisualEffect effect, int x, int y, int mouseX, int mouseY, MenuTheme theme) {
		boolean selected = EmoteSelectPreferences.isVisualEffectSelected(effect);
		boolean active = EmoteSelectPreferences.isVisualEffectEnabled(effect);
		boolean hovered = inside(mouseX, mouseY, x, y, CARD_WIDTH, CARD_HEIGHT);
		// Green when isVisualEffectEnabled is true, yellow when only selected, blue otherwise; the
		// ON/OFF badge follows selected alone.
		int accent = active ? 0xFF75F0A6 : selected ? 0xFFFFD166 : 0xFF65C7FF;
		graphics.fill(x + 2, y + 3, x + CARD_WIDTH + 2, y + CARD_HEIGHT + 3, 0x66000000);
		graphics.fill(x, y, x + CARD_WIDTH, y + CARD_HEIGHT, hovered ? 0xEE263246 : 0xDD16EA29);
		graphics.outline(x, y, CARD_WIDTH, CARD_HEIGHT, hovered ? 0xFFE7F0FF : 0x884B5875);
		graphics.fill(x, y, x + 5, y + CARD_HEIGHT, accent);
		drawText(graphics, trim(effect.label(), 142), x + 14, y + 8, 0xFFFFFFFF);
		String state = selected ? ClientTranslations.get("common.on") : ClientTranslations.get("common.off");
		graphics.fill(x + CARD_WIDTH - 45, y + 5, x + CARD_WIDTH - 10, y + 19, 0xAA0A0D14);
		graphics.outline(x + CARD_WIDTH - 45, y + 5, 35, 14, accent);
		graphics.centeredText(font, state, x + CARD_WIDTH - 28, y + 8, selected ? 0xFFFFFFFF : 0xFF96A5C2);
	}

	private void drawArrow(GuiGraphicsExtractor graphics, int x, int y, String text, boolean active, int mouseX, int mouseY, MenuTheme theme) {
		// Hover highlight needs active, so a disabled arrow never lights up.
		boolean hovered = active && inside(mouseX, mouseY, x, y, ARROW_SIZE, ARROW_SIZE);
		graphics.fill(x, y, x + ARROW_SIZE, y + ARROW_SIZE, active ? (hovered ? 0xEE2B6BFF : 0xCC171C29) : 0x66171C29);
		graphics.outline(x, y, ARROW_SIZE, ARROW_SIZE, active ? theme.accent() : 0x554B5875);
		graphics.centeredText(font, text, x + ARROW_SIZE / 2, y + 6, active ? 0xFFFFFFFF : 0xFF5C667A);
	}

	/**
	 * Order: primary effects, an effects header, the remaining effects in enum order, then a
	 * resource-pack header and packs only when at least one pack is listed.
	 */
	private List<Row> rows() {
		List<Row> rows = new ArrayList<>();
		for (VisualEffect effect : VisualEffect.values()) {
			if (isPrimaryVisual(effect)) {
				rows.add(new Row(effect.label(), effect, null));
			}
		}
		rows.add(new Row(ClientTranslations.get("visual.effects"), null, null));
		for (VisualEffect effect : VisualEffect.values()) {
			if (!isPrimaryVisual(effect)) {
				rows.add(new Row(effect.label(), effect, null));
			}
		}
		List<VisualToolDurabilityPack.ResourcePackEntry> packs = VisualToolDurabilityPack.availablePacks(Minecraft.getInstance());
		if (!packs.isEmpty()) {
			rows.add(new Row(ClientTranslations.get("visual.resourcepacks"), null, null));
			for (VisualToolDurabilityPack.ResourcePackEntry pack : packs) {
				rows.add(new Row(pack.label(), null, pack));
			}
		}
		return rows;
	}

	private boolean isPrimaryVisual(VisualEffect effect) {
		// Better fog is the only effect placed above the effects header.
		return effect == VisualEffect.BETTER_FOG;
	}

	private int maxOffset(List<Row> rows) {
		// E.g. 12 rows give 7, so the last page shows rows 7-11; 5 or fewer rows give 0.
		return rows.size() <= VISIBLE ? 0 : rows.size() - VISIBLE;
	}

	private String trim(String text, int maxWidth) {
		if (font.width(text) <= maxWidth) {
			return text;
		}
		// Reserves the width of the ellipsis so the cut text plus "..." stays within maxWidth.
		return font.plainSubstrByWidth(text, maxWidth - font.width("...")) + "...";
	}

	private void drawText(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
		// SHADOW uses the font shadow, BOLD draws the text twice 1 px apart, and any other style
		// draws it plain.
		switch (EmoteSelectPreferences.menuFont()) {
			case SHADOW -> graphics.text(font, text, x, y, color, true);
			case BOLD -> {
				graphics.text(font, text, x, y, color);
				graphics.text(font, text, x + 1, y, color);
			}
			default -> graphics.text(font, text, x, y, color);
		}
	}

	private Layout layout() {
		int x = (width - PANEL_WIDTH) / 2;
		// Centred, but the top never goes above 8 px on short windows.
		int y = Math.max(8, (height - PANEL_HEIGHT) / 2);
		// Cards start at x+18, y+76; arrows sit in a column at x+PANEL_WIDTH-31 with the up button
		// at y+93 and the down button at y+127.
		return new Layout(x, y, x + 18, y + 76, x + PANEL_WIDTH - 31, y + 93, y + 127);
	}

	private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
		// Left and top edges count as inside, right and bottom edges do not.
		return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	/**
	 * rows() sets effect for effect rows, pack for pack rows, and neither for group headers.
	 */
	private record Row(String label, VisualEffect effect, VisualToolDurabilityPack.ResourcePackEntry pack) {
	}

	private record Layout(int x, int y, int cardX, int cardY, int arrowX, int upY, int downY) {
	}
}
