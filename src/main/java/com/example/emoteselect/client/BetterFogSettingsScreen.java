/*
 * Provides a settings panel for the fog effect with a toggle, a search field and a five-row
 * scrolled list of biomes, each with a color swatch, a reset button and a density slider. The
 * biome ids come from the current level's biome registry, cached per level object, with a fixed
 * fallback list when no level or no registry entries are present. biomes() narrows that list by
 * the search text and caches the result, and clearFilteredCache invalidates it and scrolls back to
 * the top. Rendering and click handling work out the same layout from the screen size, so their
 * hard-coded offsets must change together.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.lwjgl.glfw.GLFW;

public final class BetterFogSettingsScreen extends Screen {
    private static final List<String> FALLBACK_BIOMES = List.of(
        "minecraft:plains",
        "minecraft:forest",
        "minecraft:birch_forest",
        "minecraft:dark_forest",
        "minecraft:taiga",
        "minecraft:snowy_plains",
        "minecraft:desert",
        "minecraft:savanna",
        "minecraft:jungle",
        "minecraft:swamp",
        "minecraft:mangrove_swamp",
        "minecraft:cherry_grove",
        "minecraft:meadow",
        "minecraft:grove",
        "minecraft:stony_peaks",
        "minecraft:ocean",
        "minecraft:deep_ocean",
        "minecraft:river",
        "minecraft:dripstone_caves",
        "minecraft:lush_caves",
        "minecraft:nether_wastes",
        "minecraft:crimson_forest",
        "minecraft:warped_forest",
        "minecraft:soul_sand_valley",
        "minecraft:basalt_deltas",
        "minecraft:the_end"
    );
    /**
     * Static, so the scroll position carries over when the screen is closed and opened again.
     */
    private static int scrollOffset;
    /**
     * Compared by identity with client.level, so a new level object triggers one registry reload.
     */
    private static Object cachedLevel;
    private static List<String> cachedRegisteredBiomes = FALLBACK_BIOMES;
    /**
     * Index into the filtered list of the row whose slider is being dragged, or -1 when no drag is
     * in progress; it is set by a click on a slider and cleared on release.
     */
    private int draggingIndex = -1;
    private boolean searchFocused;
    private String search = "";
    /**
     * String.trim strips "\0", so no trimmed search text can equal this value, and the first
     * biomes() call always filters.
     */
    private String cachedSearch = "\0";
    private List<String> cachedFilteredBiomes = FALLBACK_BIOMES;

    protected BetterFogSettingsScreen() {
        super(Component.literal(ClientTranslations.get("better_fog.title")));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractTransparentBackground(graphics);
        int x = (this.width - 300) / 2;
        int y = (this.height - 246) / 2;
        graphics.fillGradient(x, y, x + 300, y + 246, 0xF0070A12, 0xF0182034);
        graphics.outline(x, y, 300, 246, 0xFF65C7FF);
        graphics.text(this.font, ClientTranslations.get("better_fog.title"), x + 14, y + 13, 0xFFFFFFFF);
        button(graphics, x + 170, y + 11, 116, ClientTranslations.get("better_fog.enabled", onOff(EmoteSelectPreferences.isVisualEffectSelected(VisualEffect.BETTER_FOG))), mouseX, mouseY);

        drawSearch(graphics, x + 14, y + 36, mouseX, mouseY);
        List<String> biomes = biomes();
        // Clamped every frame because the list can shrink between frames; with 12 biomes the
        // offset stays within 0 to 7, so the last window shows rows 7 to 11.
        scrollOffset = Math.max(0, Math.min(Math.max(0, biomes.size() - 5), scrollOffset));
        // Fewer than five rows are drawn when the filtered list is short, and none when the search
        // matches nothing.
        int visible = Math.min(5, biomes.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            drawBiome(graphics, biomes.get(scrollOffset + i), x + 14, y + 60 + i * 32, mouseX, mouseY);
        }
        button(graphics, x + 14, y + 224, 82, "^", mouseX, mouseY);
        button(graphics, x + 104, y + 224, 82, "v", mouseX, mouseY);
        button(graphics, x + 194, y + 224, 92, ClientTranslations.get("common.back"), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        if (event.button() != 0) {
            return super.mouseClicked(event, repeated);
        }
        int x = (this.width - 300) / 2;
        int y = (this.height - 246) / 2;
        List<String> biomes = biomes();
        if (inside(event.x(), event.y(), x + 170, y + 11, 116, 18)) {
            EmoteSelectPreferences.toggleVisualEffect(VisualEffect.BETTER_FOG);
            return true;
        }
        if (inside(event.x(), event.y(), x + 14, y + 36, 272, 18)) {
            searchFocused = true;
            return true;
        }
        // Any left click outside the search box removes focus before the other controls are
        // tested, so clicking a button also ends typing.
        searchFocused = false;
        if (inside(event.x(), event.y(), x + 14, y + 224, 82, 18)) {
            scrollOffset = Math.max(0, scrollOffset - 1);
            return true;
        }
        if (inside(event.x(), event.y(), x + 104, y + 224, 82, 18)) {
            // The same upper bound as the render clamp, so "v" stops once the last five rows are
            // in view.
            scrollOffset = Math.min(Math.max(0, biomes.size() - 5), scrollOffset + 1);
            return true;
        }
        if (inside(event.x(), event.y(), x + 194, y + 224, 92, 18)) {
            Minecraft.getInstance().gui.setScreen(new VisualEffectsScreen());
            return true;
        }
        int visible = Math.min(5, biomes.size() - scrollOffset);
        for (int i = 0; i < visible; i++) {
            // row is an index into the filtered list, and the hit areas below line up with
            // drawBiome's drawing at x + 14.
            int row = scrollOffset + i;
            int rowY = y + 60 + i * 32;
            String biome = biomes.get(row);
            if (inside(event.x(), event.y(), x + 194, rowY + 2, 24, 18)) {
                Minecraft.getInstance().gui.setScreen(new ColorPickerScreen(
                    this,
                    ClientTranslations.get("better_fog.color_title"),
                    EmoteSelectPreferences.betterFogSetting(biome).color(),
                    color -> EmoteSelectPreferences.setBetterFogColor(biome, color)
                ));
                return true;
            }
            if (inside(event.x(), event.y(), x + 226, rowY + 2, 60, 18)) {
                EmoteSelectPreferences.resetBetterFog(biome);
                return true;
            }
            // The hit strip covers the slider track and knob drawn from rowY + 20 to rowY + 29,
            // and a click both starts the drag and sets the density at once.
            if (inside(event.x(), event.y(), x + 84, rowY + 19, 202, 12)) {
                draggingIndex = row;
                setDensity(row, event.x(), x + 84);
                return true;
            }
        }
        return super.mouseClicked(event, repeated);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (draggingIndex >= 0) {
            // Uses the row index captured at click time, so dragging keeps changing that biome
            // even when the pointer leaves its row.
            setDensity(draggingIndex, event.x(), (this.width - 300) / 2 + 84);
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        draggingIndex = -1;
        return super.mouseReleased(event);
    }

    @Override
    public void onClose() {
        // Closing always opens the visual effects screen instead of returning to whatever screen
        // came before.
        Minecraft.getInstance().gui.setScreen(new VisualEffectsScreen());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (searchFocused) {
            if (event.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                clearFilteredCache();
                return true;
            }
            // Escape is taken here while the field has focus, so the first press only ends typing
            // and a second press closes the screen.
            if (event.key() == GLFW.GLFW_KEY_ESCAPE || event.key() == GLFW.GLFW_KEY_ENTER) {
                searchFocused = false;
                return true;
            }
        }
        return super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (searchFocused && event.isAllowedChatCharacter()) {
            // Input is capped at 32 characters, but a character typed at the cap is still consumed
            // so it is not handled elsewhere.
            if (search.length() < 32) {
                search += event.codepointAsString();
                clearFilteredCache();
            }
            return true;
        }
        return super.charTyped(event);
    }

    private void drawSearch(GuiGraphicsExtractor graphics, int x, int y, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, 272, 18);
        graphics.fill(x, y, x + 272, y + 18, searchFocused ? 0xEE263246 : hovered ? 0xDD20293B : 0xCC0A0D14);
        graphics.outline(x, y, 272, 18, searchFocused ? 0xFFFFFFFF : 0xFF4B5875);
        String text = search.isEmpty() ? ClientTranslations.get("common.search") : search;
        graphics.text(this.font, trim(text, 256), x + 8, y + 5, search.isEmpty() ? 0xFF7F8AA7 : 0xFFFFFFFF);
    }

    private void drawBiome(GuiGraphicsExtractor graphics, String biome, int x, int y, int mouseX, int mouseY) {
        EmoteSelectPreferences.FogSetting setting = EmoteSelectPreferences.betterFogSetting(biome);
        graphics.fill(x, y, x + 272, y + 30, 0xCC171C29);
        graphics.outline(x, y, 272, 30, 0x884B5875);
        graphics.text(this.font, trim(displayBiomeName(biome), 102), x + 8, y + 6, 0xFFFFFFFF);
        graphics.fill(x + 180, y + 4, x + 204, y + 20, setting.color());
        graphics.outline(x + 180, y + 4, 24, 16, 0xFFFFFFFF);
        button(graphics, x + 212, y + 4, 60, ClientTranslations.get("common.reset"), mouseX, mouseY);
        graphics.text(this.font, ClientTranslations.get("better_fog.density", String.format(Locale.ROOT, "%.2f", setting.density())), x + 8, y + 20, 0xFF96A5C2);
        graphics.fill(x + 70, y + 23, x + 272, y + 26, 0xFF3B4660);
        // Density runs from 0 to 2 over the 202-pixel track that starts at x + 70, so a density of
        // 1.0 puts the knob 101 pixels in.
        int knob = x + 70 + Math.round(setting.density() / 2.0F * 202.0F);
        graphics.fill(x + 70, y + 23, knob, y + 26, 0xFF65C7FF);
        graphics.fill(knob - 2, y + 20, knob + 3, y + 29, 0xFFFFFFFF);
    }

    private void setDensity(int index, double mouseX, int sliderX) {
        List<String> biomes = biomes();
        if (index < 0 || index >= biomes.size()) {
            return;
        }
        // Reverses the knob mapping and clamps to 0..1 before doubling: a pointer 101 pixels past
        // sliderX gives 0.5, which stores a density of 1.0.
        float normal = (float) Math.max(0.0, Math.min(1.0, (mouseX - sliderX) / 202.0));
        EmoteSelectPreferences.setBetterFogDensity(biomes.get(index), normal * 2.0F);
    }

    private List<String> biomes() {
        // Called first because a level change clears the filter cache, which forces the filtering
        // below to run again.
        List<String> source = registeredBiomes();
        String needle = search.trim().toLowerCase(Locale.ROOT);
        if (needle.equals(cachedSearch) && cachedFilteredBiomes != null) {
            return cachedFilteredBiomes;
        }
        if (needle.isEmpty()) {
            cachedFilteredBiomes = source;
        }
        else {
            List<String> filtered = new ArrayList<>();
            for (String biome : source) {
                // Matches either the full id or the name without its "minecraft:" prefix, both
                // compared in lowercase.
                if (biome.toLowerCase(Locale.ROOT).contains(needle) || displayBiomeName(biome).toLowerCase(Locale.ROOT).contains(needle)) {
                    filtered.add(biome);
                }
            }
            cachedFilteredBiomes = List.copyOf(filtered);
        }
        cachedSearch = needle;
        // The scroll offset may have been reset or the list may have shrunk, so it is brought back
        // into range for the new list.
        scrollOffset = Math.max(0, Math.min(Math.max(0, cachedFilteredBiomes.size() - 5), scrollOffset));
        return cachedFilteredBiomes;
    }

    private List<String> registeredBiomes() {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            return FALLBACK_BIOMES;
        }
        if (client.level == cachedLevel) {
            return cachedRegisteredBiomes;
        }
        cachedLevel = client.level;
        // Registry keys are sorted as strings, so the list is in namespace order and then path
        // order.
        cachedRegisteredBiomes = client.level.registryAccess().lookup(Registries.BIOME)
            .map(registry -> registry.keySet().stream()
                .map(Identifier::toString)
                .sorted()
                .toList())
            .orElse(FALLBACK_BIOMES);
        // An empty registry also falls back, so the screen always has rows to show.
        if (cachedRegisteredBiomes.isEmpty()) {
            cachedRegisteredBiomes = FALLBACK_BIOMES;
        }
        clearFilteredCache();
        return cachedRegisteredBiomes;
    }

    private void clearFilteredCache() {
        cachedSearch = "\0";
        cachedFilteredBiomes = null;
        // Any change to the search text or the biome source moves the list back to its first row.
        scrollOffset = 0;
    }

    private String displayBiomeName(String biome) {
        if (biome.startsWith("minecraft:")) {
            return biome.substring("minecraft:".length());
        }
        return biome;
    }

    private void button(GuiGraphicsExtractor graphics, int x, int y, int width, String text, int mouseX, int mouseY) {
        boolean hovered = inside(mouseX, mouseY, x, y, width, 18);
        graphics.fill(x, y, x + width, y + 18, hovered ? 0xEE263246 : 0xCC171C29);
        graphics.outline(x, y, width, 18, hovered ? 0xFFFFFFFF : 0xFF65C7FF);
        graphics.centeredText(this.font, trim(text, width - 6), x + width / 2, y + 5, 0xFFFFFFFF);
    }

    private String trim(String text, int maxWidth) {
        // Shortens text that is too wide to the longest prefix that fits with "..." added,
        // measured in font pixels and not in characters.
        return this.font.width(text) <= maxWidth ? text : this.font.plainSubstrByWidth(text, maxWidth - this.font.width("...")) + "...";
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    private static String onOff(boolean value) {
        return ClientTranslations.get(value ? "common.on" : "common.off");
    }
}
