/*
 * Modal picker that sets a draft area's sound to one registered sound event id, or to none. The
 * list is rebuilt from the sound registry on every render and click: it is filtered by the typed
 * search, sorted, capped at 250, and shown five rows at a time from the scroll offset. Render and
 * click handling repeat the same panel geometry, so row and arrow positions must change in both
 * places together. Choosing a row or none writes draft.soundId and returns to the parent screen;
 * Escape or Enter return without changing it.
 */
package com.example.emoteselect.client;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public final class TreeAreaSoundScreen extends Screen {
    private static final int PANEL_WIDTH = 300;
    private static final int PANEL_HEIGHT = 210;

    private final Screen parent;
    private final TreeArea.Draft draft;
    /**
     * Typed filter of at most 48 characters; each edit resets the scroll to the top.
     */
    private String search = "";
    /**
     * Index of the first visible row; clamped while rendering to 0 through the match count minus
     * 5.
     */
    private int scroll;

    public TreeAreaSoundScreen(Screen parent, TreeArea.Draft draft) {
        super(Component.literal(ClientTranslations.get("areas.sound")));
        this.parent = parent;
        this.draft = draft;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractTransparentBackground(graphics);
        MenuTheme theme = EmoteSelectPreferences.menuTheme();
        int x = x();
        int y = y();
        graphics.fillGradient(x, y, x + PANEL_WIDTH, y + PANEL_HEIGHT, theme.panelTop(), theme.panelBottom());
        graphics.outline(x, y, PANEL_WIDTH, PANEL_HEIGHT, theme.accent());
        graphics.text(font, ClientTranslations.get("areas.sound"), x + 16, y + 11, theme.text());

        TreeAreasScreen.input(graphics, x + 16, y + 34, PANEL_WIDTH - 32, 18,
                search.isEmpty() ? ClientTranslations.get("areas.search") : search, true, mouseX, mouseY);
        TreeAreasScreen.button(graphics, x + 16, y + 58, PANEL_WIDTH - 32, 18,
                ClientTranslations.get("areas.sound_none"), mouseX, mouseY, theme.warmAccent());

        List<String> sounds = sounds();
        // Clamping here keeps the offset valid after the list shrinks. Example: 12 matches allow
        // offsets 0 to 7, and offset 7 shows rows 7 to 11.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, sounds.size() - 5)));
        // With fewer than five matches left, only that many rows are drawn.
        for (int i = 0; i < Math.min(5, sounds.size() - scroll); i++) {
            String sound = sounds.get(scroll + i);
            int rowY = y + 82 + i * 22;
            TreeAreasScreen.button(graphics, x + 16, rowY, PANEL_WIDTH - 32, 18,
                    trim(sound, PANEL_WIDTH - 48), mouseX, mouseY, sound.equals(draft.soundId) ? theme.warmAccent() : theme.accent());
        }
        TreeAreasScreen.arrow(graphics, x + PANEL_WIDTH - 26, y + 88, "^", scroll > 0, mouseX, mouseY, theme);
        TreeAreasScreen.arrow(graphics, x + PANEL_WIDTH - 26, y + 118, "v", scroll < Math.max(0, sounds.size() - 5), mouseX, mouseY, theme);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (event.button() != 0) {
            return super.mouseClicked(event, doubleClick);
        }
        int x = x();
        int y = y();
        // The none button clears the sound to an empty string, which TreeAreaManager treats as no
        // sound.
        if (TreeAreasScreen.inside(event.x(), event.y(), x + 16, y + 58, PANEL_WIDTH - 32, 18)) {
            draft.soundId = "";
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        List<String> sounds = sounds();
        for (int i = 0; i < Math.min(5, sounds.size() - scroll); i++) {
            int rowY = y + 82 + i * 22;
            if (TreeAreasScreen.inside(event.x(), event.y(), x + 16, rowY, PANEL_WIDTH - 32, 18)) {
                draft.soundId = sounds.get(scroll + i);
                Minecraft.getInstance().gui.setScreen(parent);
                return true;
            }
        }
        // Arrow hit boxes are 18 by 18 at the same spots where the arrows are drawn.
        if (TreeAreasScreen.inside(event.x(), event.y(), x + PANEL_WIDTH - 26, y + 88, 18, 18)) {
            scroll = Math.max(0, scroll - 1);
            return true;
        }
        if (TreeAreasScreen.inside(event.x(), event.y(), x + PANEL_WIDTH - 26, y + 118, 18, 18)) {
            scroll = Math.min(Math.max(0, sounds.size() - 5), scroll + 1);
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Backspace only edits the search; with an empty search the key goes to the base screen.
        if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
            search = search.substring(0, search.length() - 1);
            scroll = 0;
            return true;
        }
        if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
            Minecraft.getInstance().gui.setScreen(parent);
            return true;
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (isAllowed(event) && search.length() < 48) {
            search += event.codepointAsString();
            scroll = 0;
            return true;
        }
        return super.charTyped(event);
    }

    private List<String> sounds() {
        // Matching is a case-insensitive substring test on the full id, namespace included.
        String needle = search.trim().toLowerCase(Locale.ROOT);
        return BuiltInRegistries.SOUND_EVENT.keySet().stream()
                .map(Object::toString)
                .filter(sound -> needle.isEmpty() || sound.toLowerCase(Locale.ROOT).contains(needle))
                .sorted()
                .limit(250)
                .toList();
    }

    private int x() {
        return (width - PANEL_WIDTH) / 2;
    }

    private int y() {
        // Keeps the panel at least 8 pixels from the top on short windows.
        return Math.max(8, (height - PANEL_HEIGHT) / 2);
    }

    private String trim(String text, int width) {
        // Cuts the text so it fits the width together with the trailing ellipsis.
        return font.width(text) <= width ? text : font.plainSubstrByWidth(text, width - font.width("...")) + "...";
    }

    private static boolean isAllowed(CharacterEvent event) {
        // Accepts chat characters plus the characters used in resource ids.
        return event.isAllowedChatCharacter() || "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789:_./-".contains(event.codepointAsString());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
