/*
 * Holds every client-side preference of the mod in one shared Data object, read lazily from a JSON
 * file in the config folder and written back after each change. Every accessor reaches the object
 * through d(), which loads the file on first use. Setters change the shared object, clamp numeric
 * input to fixed ranges, then call save. save serialises the whole object and writes only when the
 * JSON differs from what was last read or written. Many setters write `d().x = ... data.x`: Java
 * evaluates the left-hand d() before the right side, so data is already loaded when it is read
 * there. If the file cannot be read, defaults are used in memory and saving is switched off.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.storage.LevelResource;

public final class EmoteSelectPreferences {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Package-visible so the emote screen can show the favourite count against this limit.
     */
    static final int MAX_FAVORITE_EMOTES = 8;
    private static final int MAX_MUSIC_PLAYLISTS = 10;
    /**
     * Colours are ARGB with full alpha. This one is the default fog colour for any biome not named
     * in the table below.
     */
    private static final int DEFAULT_FOG_COLOR = 0xFFC0D8FF;
    private static final Map<String, Integer> FOG_COLORS = Map.of(
            "minecraft:nether_wastes", 0xFF3A0B08,
            "minecraft:crimson_forest", 0xFF4A0A0A,
            "minecraft:warped_forest", 0xFF0E3A3A,
            "minecraft:soul_sand_valley", 0xFF2A4A48,
            "minecraft:basalt_deltas", 0xFF5E5866,
            "minecraft:the_end", 0xFF1A1020);
    /**
     * Stays null until the first d() call loads it.
     */
    private static Data data;
    /**
     * JSON text last read or written. It starts empty, so the first save after starting without a
     * file always writes.
     */
    private static String written = "";
    // Set when the file could not be read: it is then kept, not overwritten with defaults.
    private static boolean unreadable;

    private EmoteSelectPreferences() {
    }

    // UI widgets
    public static boolean isUiWidgetEnabled(String id) {
        // The set starts empty, so no widget is enabled until it is toggled on.
        return d().widgets.contains(id);
    }

    public static void toggleUiWidget(String id) {
        // remove returns false when the id was absent, and only then is it added. One call turns
        // the widget on or off. The same pattern is used for the other toggled sets.
        if (!d().widgets.remove(id)) {
            data.widgets.add(id);
        }
        save();
    }

    public static UiPosition uiWidgetPosition(String id) {
        UiPosition position = d().positions.get(id);
        // Widgets without a stored position are placed at LEFT_TOP.
        return position == null ? UiPosition.LEFT_TOP : position;
    }

    public static void cycleUiWidgetPosition(String id) {
        d().positions.put(id, uiWidgetPosition(id).next());
        // Dropping the free layout makes hasHudLayout false again, so hudX and hudY fall back to
        // the caller's values.
        data.layouts.remove(id);
        save();
    }

    public static int hudX(String id, int fallback) {
        HudLayout layout = d().layouts.get(id);
        // With no stored layout the caller's fallback is returned unchanged.
        return layout == null ? fallback : layout.x();
    }

    public static int hudY(String id, int fallback) {
        HudLayout layout = d().layouts.get(id);
        return layout == null ? fallback : layout.y();
    }

    public static float hudScale(String id) {
        HudLayout layout = d().layouts.get(id);
        return layout == null ? 1.0F : layout.scale();
    }

    public static boolean hasHudLayout(String id) {
        return d().layouts.containsKey(id);
    }

    public static void setHudLayout(String id, int x, int y, float scale) {
        // The scale is kept between 0.6 and 2.4. For example, 3.0 is stored as 2.4 and 0.5 as 0.6.
        d().layouts.put(id, new HudLayout(x, y, clamp(scale, 0.6F, 2.4F)));
        save();
    }

    public static void clearHudLayout(String id) {
        d().layouts.remove(id);
        save();
    }

    public static int hudColor(String id) {
        // With no stored colour, opaque white is returned.
        return d().hudColors.getOrDefault(id, 0xFFFFFFFF);
    }

    public static void setHudColor(String id, int color) {
        d().hudColors.put(id, color);
        save();
    }

    public static boolean hudTransparent(String id) {
        return d().transparentHuds.contains(id);
    }

    public static void toggleHudTransparent(String id) {
        if (!d().transparentHuds.remove(id)) {
            data.transparentHuds.add(id);
        }
        save();
    }

    public static int keystrokesX() {
        return d().keystrokesX;
    }

    public static int keystrokesY() {
        return d().keystrokesY;
    }

    public static float keystrokesScale() {
        return d().keystrokesScale;
    }

    public static void setKeystrokesLayout(int x, int y, float scale) {
        d().keystrokesX = x;
        data.keystrokesY = y;
        // Uses the same 0.6 to 2.4 range as the free HUD layouts.
        data.keystrokesScale = clamp(scale, 0.6F, 2.4F);
        save();
    }

    // Timer: starting turns the TIMER widget on, stopping turns it off.
    public static int timerDurationSeconds() {
        return d().timerSeconds;
    }

    public static void setTimerDurationSeconds(int seconds) {
        // The duration is at least one second, so 0 or a negative value is stored as 1.
        d().timerSeconds = Math.max(1, seconds);
        save();
    }

    public static void startTimer() {
        // The end time is wall-clock milliseconds, not game ticks. With the default 300 seconds it
        // is now plus 300000.
        d().timerEndMillis = System.currentTimeMillis() + data.timerSeconds * 1000L;
        // Adding to the set is a no-op if the widget is already shown, so restarting a running
        // timer only moves its end time.
        data.widgets.add(UiWidget.TIMER.id());
        save();
    }

    public static void stopTimer() {
        // Resets the end time to 0, the same value a fresh Data holds.
        d().timerEndMillis = 0L;
        data.widgets.remove(UiWidget.TIMER.id());
        save();
    }

    public static long timerEndMillis() {
        return d().timerEndMillis;
    }

    // Visuals
    public static boolean visualsEnabled() {
        return d().visuals;
    }

    public static void toggleVisualsEnabled() {
        d().visuals = !data.visuals;
        save();
    }

    public static VisualQuality visualQuality() {
        return d().visualQuality;
    }

    public static void cycleVisualQuality() {
        d().visualQuality = data.visualQuality.next();
        save();
    }

    public static boolean isVisualEffectSelected(VisualEffect effect) {
        return d().effects.contains(effect);
    }

    public static boolean isVisualEffectEnabled(VisualEffect effect) {
        // Unlike isVisualEffectSelected, this is also false whenever the visuals master switch is
        // off.
        return d().visuals && data.effects.contains(effect);
    }

    public static void toggleVisualEffect(VisualEffect effect) {
        if (!d().effects.remove(effect)) {
            data.effects.add(effect);
        }
        save();
    }

    public static FogSetting betterFogSetting(String biomeId) {
        FogSetting setting = d().fog.get(biomeId);
        // The fallback is not stored. It uses the biome's table colour, or the general default,
        // with density 1.0, until a setter saves an entry.
        return setting != null ? setting : new FogSetting(FOG_COLORS.getOrDefault(biomeId, DEFAULT_FOG_COLOR), 1.0F);
    }

    public static void setBetterFogColor(String biomeId, int color) {
        // Keeps the current density, or the default 1.0, when only the colour changes.
        d().fog.put(biomeId, new FogSetting(color, betterFogSetting(biomeId).density()));
        save();
    }

    public static void setBetterFogDensity(String biomeId, float density) {
        // Density is kept between 0 and 2.
        d().fog.put(biomeId, new FogSetting(betterFogSetting(biomeId).color(), clamp(density, 0.0F, 2.0F)));
        save();
    }

    public static void resetBetterFog(String biomeId) {
        // Removing the entry brings back the table or default fog for that biome.
        d().fog.remove(biomeId);
        save();
    }

    // Colour saturation
    public static float colorSaturationHue() {
        return d().hue;
    }

    public static float colorSaturationSaturation() {
        return d().saturation;
    }

    public static float colorSaturationBrightness() {
        return d().brightness;
    }

    public static float colorSaturationContrast() {
        return d().contrast;
    }

    public static void setColorSaturationHue(float value) {
        // Hue is the only value here that may go negative, from -1 to 1.
        d().hue = clamp(value, -1.0F, 1.0F);
        save();
    }

    public static void setColorSaturationSaturation(float value) {
        d().saturation = clamp(value, 0.0F, 2.0F);
        save();
    }

    public static void setColorSaturationBrightness(float value) {
        // Brightness cannot reach 0. Its lower bound is 0.02.
        d().brightness = clamp(value, 0.02F, 2.0F);
        save();
    }

    public static void setColorSaturationContrast(float value) {
        d().contrast = clamp(value, 0.0F, 2.0F);
        save();
    }

    public static void resetColorSaturation() {
        // A fresh Data supplies the defaults, so reset values always match the field initialisers.
        Data defaults = new Data();
        d().hue = defaults.hue;
        data.saturation = defaults.saturation;
        data.brightness = defaults.brightness;
        data.contrast = defaults.contrast;
        save();
    }

    // Block outline, XP bar, hit colour, glint
    public static int blockOutlineColor() {
        return d().outlineColor;
    }

    public static void setBlockOutlineColor(int color) {
        d().outlineColor = color;
        save();
    }

    public static float blockOutlineWidth() {
        return d().outlineWidth;
    }

    public static void setBlockOutlineWidth(float width) {
        // Outline width is kept between 1 and 8.
        d().outlineWidth = clamp(width, 1.0F, 8.0F);
        save();
    }

    public static boolean blockOutlineRainbow() {
        return d().outlineRainbow;
    }

    public static void toggleBlockOutlineRainbow() {
        d().outlineRainbow = !data.outlineRainbow;
        save();
    }

    public static void resetBlockOutline() {
        Data defaults = new Data();
        d().outlineColor = defaults.outlineColor;
        data.outlineWidth = defaults.outlineWidth;
        data.outlineRainbow = defaults.outlineRainbow;
        save();
    }

    public static int xpBarColor() {
        return d().xpBarColor;
    }

    public static void setXpBarColor(int color) {
        d().xpBarColor = color;
        save();
    }

    public static boolean xpBarRainbow() {
        return d().xpBarRainbow;
    }

    public static void toggleXpBarRainbow() {
        d().xpBarRainbow = !data.xpBarRainbow;
        save();
    }

    public static void resetXpBar() {
        Data defaults = new Data();
        d().xpBarColor = defaults.xpBarColor;
        data.xpBarRainbow = defaults.xpBarRainbow;
        save();
    }

    public static int hitColor() {
        return d().hitColor;
    }

    public static void setHitColor(int color) {
        d().hitColor = color;
        save();
    }

    public static boolean hitColorArmor() {
        return d().hitColorArmor;
    }

    public static void toggleHitColorArmor() {
        d().hitColorArmor = !data.hitColorArmor;
        save();
    }

    public static int glintColor() {
        return d().glintColor;
    }

    public static void setGlintColor(int color) {
        d().glintColor = color;
        save();
    }

    public static float glintSpeed() {
        return d().glintSpeed;
    }

    public static void setGlintSpeed(float speed) {
        // Glint speed is kept between 0.25 and 4.
        d().glintSpeed = clamp(speed, 0.25F, 4.0F);
        save();
    }

    // TNT optimizer and locator bar
    public static TntOptimizerMode tntOptimizerMode() {
        return d().tntMode;
    }

    public static void cycleTntOptimizerMode() {
        d().tntMode = data.tntMode.next();
        save();
    }

    public static boolean tntOptimizerDebug() {
        return d().tntDebug;
    }

    public static void toggleTntOptimizerDebug() {
        d().tntDebug = !data.tntDebug;
        save();
    }

    public static LocatorBarMode locatorBarMode() {
        return d().locatorBarMode;
    }

    public static void cycleLocatorBarMode() {
        d().locatorBarMode = data.locatorBarMode.next();
        save();
    }

    // Waypoints
    public static List<Waypoint> waypoints() {
        // A read-only view. Changes go through addWaypoint and removeWaypoint, which also save.
        return Collections.unmodifiableList(d().waypoints);
    }

    public static void addWaypoint(String name, int color, String dimension, int x, int y, int z, boolean death) {
        d().waypoints.add(new Waypoint(name, color, dimension, x, y, z, death));
        save();
    }

    public static void removeWaypoint(Waypoint waypoint) {
        // Record equality is used, so only a waypoint equal in every field is removed.
        if (d().waypoints.remove(waypoint)) {
            save();
        }
    }

    public static void removeNearbyDeathWaypoints(String dimension, double x, double y, double z) {
        // Matches death waypoints in the same dimension within 3 blocks, using squared distance ≤
        // 9. The centre is taken as x+0.5 and z+0.5 but y as stored. A waypoint at (10, 64, 10)
        // and a position (11.5, 64, 11.5) give 1 + 0 + 1 = 2, so the waypoint is removed.
        if (d().waypoints.removeIf(w -> w.death() && w.dimension().equals(dimension)
                && square(w.x() + 0.5 - x) + square(w.y() - y) + square(w.z() + 0.5 - z) <= 9.0)) {
            save();
        }
    }

    // Friends and favourites
    public static List<String> friends() {
        return Collections.unmodifiableList(d().friends);
    }

    public static boolean isFriend(String name) {
        // Names are compared without regard to case.
        return d().friends.stream().anyMatch(friend -> friend.equalsIgnoreCase(name));
    }

    public static void addFriend(String name) {
        // isFriend also loads data, so data is set before the add. The first spelling added is
        // kept.
        if (!isFriend(name)) {
            data.friends.add(name);
            save();
        }
    }

    public static void removeFriend(String name) {
        // Removes every stored spelling that matches regardless of case.
        if (d().friends.removeIf(friend -> friend.equalsIgnoreCase(name))) {
            save();
        }
    }

    public static List<EmoteType> favoriteEmotes() {
        return Collections.unmodifiableList(d().favoriteEmotes);
    }

    public static boolean isFavoriteEmote(EmoteType emote) {
        return d().favoriteEmotes.contains(emote);
    }

    public static void toggleFavoriteEmote(EmoteType emote) {
        // Removing always works. Adding only happens below 8 favourites, so at the limit the call
        // changes nothing and save finds identical JSON.
        if (!d().favoriteEmotes.remove(emote) && data.favoriteEmotes.size() < MAX_FAVORITE_EMOTES) {
            data.favoriteEmotes.add(emote);
        }
        save();
    }

    // Particles, turtle, armor
    public static float particleScale() {
        return d().particleScale;
    }

    public static EmoteType arrowTrailParticle() {
        return d().arrowTrailParticle;
    }

    public static float arrowTrailScale() {
        return d().arrowTrailScale;
    }

    public static boolean isTurtlePetRightShoulder() {
        return d().turtleRightShoulder;
    }

    public static void setTurtlePetRightShoulder(boolean right) {
        d().turtleRightShoulder = right;
        save();
    }

    public static float armorVisibility(EquipmentSlot slot) {
        // Keyed by the slot's enum name. A slot never set returns 1.0.
        return d().armor.getOrDefault(slot.name(), 1.0F);
    }

    public static void setArmorVisibility(EquipmentSlot slot, float value) {
        d().armor.put(slot.name(), clamp(value, 0.0F, 1.0F));
        save();
    }

    // Nametag
    public static String nametagIcon() {
        return d().nametagIcon;
    }

    public static void setNametagIcon(String id) {
        // Null or blank ids are stored as NONE. The same rule applies to the frame.
        d().nametagIcon = id == null || id.isBlank() ? NametagCustomization.NONE : id;
        save();
    }

    public static String nametagFrame() {
        return d().nametagFrame;
    }

    public static void setNametagFrame(String id) {
        d().nametagFrame = id == null || id.isBlank() ? NametagCustomization.NONE : id;
        save();
    }

    public static String nametagIconPosition() {
        return d().nametagIconPosition;
    }

    public static void setNametagIconPosition(String position) {
        d().nametagIconPosition = position;
        save();
    }

    public static float nametagScale() {
        return d().nametagScale;
    }

    public static void setNametagScale(float scale) {
        // Nametag scale is kept between 0.55 and 1.75. The icon scale below uses 0.5 to 3.
        d().nametagScale = clamp(scale, 0.55F, 1.75F);
        save();
    }

    public static float nametagIconScale() {
        return d().nametagIconScale;
    }

    public static void setNametagIconScale(float scale) {
        d().nametagIconScale = clamp(scale, 0.5F, 3.0F);
        save();
    }

    public static boolean nametagDistanceFade() {
        return d().nametagDistanceFade;
    }

    // Music
    public static float treeMusicVolume() {
        return d().musicVolume;
    }

    public static void setTreeMusicVolume(float volume) {
        // Rounds to two decimals, for example 0.456 to 0.46. Small slider movements then give
        // identical JSON, and nothing is written.
        d().musicVolume = Math.round(clamp(volume, 0.0F, 1.0F) * 100.0F) / 100.0F;
        save();
    }

    public static boolean treeMusicNowPlayingPopup() {
        return d().musicPopup;
    }

    public static void toggleTreeMusicNowPlayingPopup() {
        d().musicPopup = !data.musicPopup;
        save();
    }

    public static boolean treeMusicNametag() {
        return d().musicNametag;
    }

    public static void toggleTreeMusicNametag() {
        d().musicNametag = !data.musicNametag;
        save();
    }

    public static boolean treeMusicHearOthers() {
        return d().musicHearOthers;
    }

    public static void toggleTreeMusicHearOthers() {
        d().musicHearOthers = !data.musicHearOthers;
        save();
    }

    public static boolean isFavoriteMusicTrack(String trackId) {
        return d().favoriteTracks.contains(trackId);
    }

    public static void toggleFavoriteMusicTrack(String trackId) {
        if (!d().favoriteTracks.remove(trackId)) {
            data.favoriteTracks.add(trackId);
        }
        save();
    }

    public static boolean isFavoriteMusicPlaylist(String playlistId) {
        return d().favoritePlaylists.contains(playlistId);
    }

    public static void toggleFavoriteMusicPlaylist(String playlistId) {
        if (!d().favoritePlaylists.remove(playlistId)) {
            data.favoritePlaylists.add(playlistId);
        }
        save();
    }

    public static List<MusicPlaylistData> customMusicPlaylists() {
        return Collections.unmodifiableList(d().playlists);
    }

    public static boolean canCreateMusicPlaylist() {
        // At most 10 custom playlists.
        return d().playlists.size() < MAX_MUSIC_PLAYLISTS;
    }

    public static MusicPlaylistData createMusicPlaylist() {
        if (!canCreateMusicPlaylist()) {
            // Callers get null at the limit and must check for it.
            return null;
        }
        MusicPlaylistData playlist = new MusicPlaylistData();
        // The random UUID makes ids unique across playlists, independent of the name.
        playlist.id = "custom_" + UUID.randomUUID();
        // The translation receives the new playlist's position. With two existing playlists the
        // argument is 3.
        playlist.name = ClientTranslations.get("music.playlist.new_name", data.playlists.size() + 1);
        data.playlists.add(playlist);
        save();
        return playlist;
    }

    public static void renameMusicPlaylist(String playlistId, String name) {
        MusicPlaylistData playlist = playlist(playlistId);
        // Null is treated like an empty name. Empty or blank names leave the playlist unchanged.
        String trimmed = name == null ? "" : name.trim();
        if (playlist != null && !trimmed.isEmpty()) {
            // Names longer than 28 characters are cut to their first 28.
            playlist.name = trimmed.length() > 28 ? trimmed.substring(0, 28) : trimmed;
            save();
        }
    }

    public static void deleteMusicPlaylist(String playlistId) {
        d().playlists.removeIf(playlist -> playlist.id.equals(playlistId));
        // Also removes the id from favourites, so no favourite points at a deleted playlist.
        data.favoritePlaylists.remove(playlistId);
        save();
    }

    public static void addTrackToMusicPlaylist(String playlistId, String trackId) {
        // tracks returns a copy. Edits only take effect through setTracks, which replaces the
        // stored array.
        List<String> tracks = tracks(playlistId);
        // A track already in the playlist is not added twice.
        if (tracks != null && !tracks.contains(trackId)) {
            tracks.add(trackId);
            setTracks(playlistId, tracks);
        }
    }

    public static void removeTrackFromMusicPlaylist(String playlistId, String trackId) {
        List<String> tracks = tracks(playlistId);
        if (tracks != null && tracks.removeIf(trackId::equals)) {
            setTracks(playlistId, tracks);
        }
    }

    public static void moveTrackInMusicPlaylist(String playlistId, String trackId, int targetIndex) {
        List<String> tracks = tracks(playlistId);
        // Both a missing playlist and a track not in it give -1 and end the call.
        int index = tracks == null ? -1 : tracks.indexOf(trackId);
        if (index < 0) {
            return;
        }
        tracks.remove(index);
        // The target index refers to the list before removal, so a downward move is reduced by
        // one. The result is clamped to 0..size. For [a,b,c,d], moving a to 3 leaves [b,c,d] after
        // removal, then inserts at 2: [b,c,a,d].
        tracks.add(Math.max(0, Math.min(tracks.size(), targetIndex > index ? targetIndex - 1 : targetIndex)), trackId);
        setTracks(playlistId, tracks);
    }

    // Death messages, menu, world
    public static String customDeathMessageTemplate(String id) {
        // Returns an empty string when no template is stored.
        return d().deathTemplates.getOrDefault(id, "");
    }

    public static void setCustomDeathMessageTemplate(String id, String template) {
        // A null or blank template removes the entry instead of storing it.
        if (template == null || template.isBlank()) {
            d().deathTemplates.remove(id);
        } else {
            d().deathTemplates.put(id, template);
        }
        save();
    }

    public static MenuTheme menuTheme() {
        return d().menuTheme;
    }

    public static void setMenuTheme(MenuTheme theme) {
        d().menuTheme = theme;
        save();
    }

    public static MenuFont menuFont() {
        return d().menuFont;
    }

    public static void setMenuFont(MenuFont font) {
        d().menuFont = font;
        save();
    }

    public static String worldScope() {
        Minecraft client = Minecraft.getInstance();
        // In single player, the scope is the world folder's name.
        if (client.getSingleplayerServer() != null) {
            return "world:" + client.getSingleplayerServer().getWorldPath(LevelResource.ROOT).normalize().getFileName();
        }
        // On a server, the scope is the server address in lower case.
        if (client.getCurrentServer() != null && client.getCurrentServer().ip != null) {
            return "server:" + client.getCurrentServer().ip.toLowerCase(Locale.ROOT);
        }
        return "unknown";
    }

    private static MusicPlaylistData playlist(String playlistId) {
        return d().playlists.stream().filter(playlist -> playlist.id.equals(playlistId)).findFirst().orElse(null);
    }

    /**
     * Returns null for an unknown playlist, otherwise an editable copy. A null array from the file
     * is treated as empty.
     */
    private static List<String> tracks(String playlistId) {
        MusicPlaylistData playlist = playlist(playlistId);
        return playlist == null ? null : new ArrayList<>(playlist.trackIds == null ? List.of() : Arrays.asList(playlist.trackIds));
    }

    private static void setTracks(String playlistId, List<String> tracks) {
        // Called only after tracks returned a list for the same id, so the playlist is found here.
        playlist(playlistId).trackIds = tracks.toArray(String[]::new);
        save();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static double square(double value) {
        return value * value;
    }

    private static <T> T or(T value, T fallback) {
        return value == null ? fallback : value;
    }

    /**
     * All reads and writes of data go through this lazy loader.
     */
    private static Data d() {
        if (data == null) {
            load();
        }
        return data;
    }

    private static void load() {
        Path path = path();
        // Defaults are assigned before reading, so data is never null afterwards, even when the
        // file is missing or broken.
        data = new Data();
        if (!Files.exists(path)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            Data loaded = GSON.fromJson(reader, Data.class);
            if (loaded != null) {
                Data defaults = new Data();
                // Null enum settings, such as an unknown name in the file, are replaced with the
                // defaults from a fresh Data.
                loaded.visualQuality = or(loaded.visualQuality, defaults.visualQuality);
                loaded.tntMode = or(loaded.tntMode, defaults.tntMode);
                loaded.locatorBarMode = or(loaded.locatorBarMode, defaults.locatorBarMode);
                loaded.menuTheme = or(loaded.menuTheme, defaults.menuTheme);
                loaded.menuFont = or(loaded.menuFont, defaults.menuFont);
                // Gson reads unknown enum names as null.
                loaded.effects.remove(null);
                loaded.favoriteEmotes.removeIf(emote -> emote == null);
                data = loaded;
                // Recording the normalised JSON means a save with no real change writes nothing.
                written = GSON.toJson(data);
            }
        } catch (IOException | RuntimeException exception) {
            // data keeps the defaults assigned above. The flag stops save from overwriting the
            // unreadable file.
            unreadable = true;
        }
    }

    // Writes only when the content changed (sliders call the setters on every drag).
    private static void save() {
        // The whole object is serialised on every call, and the compare below decides whether
        // anything is written.
        String json = GSON.toJson(data);
        if (unreadable || json.equals(written)) {
            return;
        }
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, json, StandardCharsets.UTF_8);
            // written changes only after a successful write, so a failed write is tried again on
            // the next save.
            written = json;
        } catch (IOException ignored) {
        }
    }

    private static Path path() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("emoteselect-preferences.json");
    }

    public record Waypoint(String name, int color, String dimension, int x, int y, int z, boolean death) {
    }

    public record FogSetting(int color, float density) {
    }

    public static final class MusicPlaylistData {
        public String id = "";
        public String name = "";
        /**
         * Initialised so a new playlist serialises with empty values instead of nulls.
         */
        public String[] trackIds = new String[0];
    }

    public enum LocatorBarMode {
        BOTH, PLAYERS, WAYPOINTS;

        public String label() {
            return ClientTranslations.get("locator_bar.mode." + name().toLowerCase(Locale.ROOT));
        }

        public LocatorBarMode next() {
            // Cycles in declaration order and wraps, so WAYPOINTS goes back to BOTH. The other two
            // mode enums cycle the same way.
            return values()[(ordinal() + 1) % values().length];
        }
    }

    public enum TntOptimizerMode {
        OFF, ON;

        public String label() {
            return ClientTranslations.get("tnt_optimizer.mode." + name().toLowerCase(Locale.ROOT));
        }

        public TntOptimizerMode next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    public enum VisualQuality {
        LOW, MEDIUM, HIGH;

        public String label() {
            return ClientTranslations.get("visual.quality." + name().toLowerCase(Locale.ROOT));
        }

        public VisualQuality next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /**
     * Free position and scale of a HUD widget, stored by widget id.
     */
    private record HudLayout(int x, int y, float scale) {
    }

    /**
     * The field initialisers are the defaults for a new file and for the reset methods. Gson
     * stores these fields under their names, so renaming one changes the keys in the saved file.
     */
    private static final class Data {
        private Set<String> widgets = new HashSet<>();
        private Map<String, UiPosition> positions = new HashMap<>();
        private Map<String, HudLayout> layouts = new HashMap<>();
        private Map<String, Integer> hudColors = new HashMap<>();
        private Set<String> transparentHuds = new HashSet<>();
        private int keystrokesX = 12;
        private int keystrokesY = 82;
        private float keystrokesScale = 1.0F;
        private int timerSeconds = 300;
        /**
         * 0 is the default and is also what stopTimer sets.
         */
        private long timerEndMillis;
        private boolean visuals = true;
        private VisualQuality visualQuality = VisualQuality.HIGH;
        private Set<VisualEffect> effects = new HashSet<>();
        private Map<String, FogSetting> fog = new HashMap<>();
        private float hue;
        private float saturation = 1.0F;
        private float brightness = 1.0F;
        private float contrast = 1.0F;
        private int outlineColor = 0xFFFFFFFF;
        private float outlineWidth = 2.0F;
        private boolean outlineRainbow;
        private int xpBarColor = 0xFF80FF20;
        private boolean xpBarRainbow;
        private int hitColor = 0xFFFF0000;
        private boolean hitColorArmor = true;
        private int glintColor = 0xFF8040CC;
        private float glintSpeed = 1.0F;
        private TntOptimizerMode tntMode = TntOptimizerMode.OFF;
        private boolean tntDebug;
        private LocatorBarMode locatorBarMode = LocatorBarMode.BOTH;
        private List<Waypoint> waypoints = new ArrayList<>();
        private List<String> friends = new ArrayList<>();
        private List<EmoteType> favoriteEmotes = new ArrayList<>();
        private float particleScale = 1.0F;
        /**
         * Null by default. No default particle is set here.
         */
        private EmoteType arrowTrailParticle;
        private float arrowTrailScale = 1.0F;
        private boolean turtleRightShoulder;
        private Map<String, Float> armor = new HashMap<>();
        private String nametagIcon = NametagCustomization.NONE;
        private String nametagFrame = NametagCustomization.NONE;
        private String nametagIconPosition = "ABOVE";
        private float nametagScale = 1.0F;
        private float nametagIconScale = 1.0F;
        private boolean nametagDistanceFade;
        private float musicVolume = 1.0F;
        private boolean musicPopup = true;
        private boolean musicNametag = true;
        private boolean musicHearOthers = true;
        private Set<String> favoriteTracks = new HashSet<>();
        private Set<String> favoritePlaylists = new HashSet<>();
        private List<MusicPlaylistData> playlists = new ArrayList<>();
        private Map<String, String> deathTemplates = new HashMap<>();
        private MenuTheme menuTheme = MenuTheme.DARK;
        private MenuFont menuFont = MenuFont.NORMAL;
    }
}
