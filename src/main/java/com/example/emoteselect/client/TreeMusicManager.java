/*
 * Client-side music player that turns every item carrying a jukebox song into a track, plays one
 * local track or playlist at a time, and plays sounds for other players when sync messages arrive.
 * All state lives in static fields. The track list is discovered once and cached. The local track,
 * sound, playlist and index change together through playTrack, playPlaylist, stop and the playlist
 * helpers, while remote sounds and nametags are keyed by entity id. tick must run regularly: it
 * restarts playback after a world change and advances when the current sound ends. Local play and
 * stop go out as request payloads, and handleRemoteSync applies incoming sync payloads.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.network.TreeMusicRequestPayload;
import com.example.emoteselect.network.TreeMusicSyncPayload;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;

public final class TreeMusicManager {
    /**
     * Empty until discover runs on the first call to tracks(); afterwards it is an unmodifiable
     * list sorted by mod name, then title.
     */
    private static List<TreeMusicTrack> cachedTracks = List.of();
    /**
     * Set before the registry scan, so the scan happens at most once.
     */
    private static boolean discovered;
    private static TreeMusicSoundInstance activeSound;
    private static TreeMusicTrack activeTrack;
    private static TreeMusicPlaylist activePlaylist;
    /**
     * Position of activeTrack within activePlaylist.trackIds(); reset to 0 whenever no playlist is
     * active.
     */
    private static int activePlaylistIndex;
    /**
     * Wall-clock start of the current sound; 0 means nothing has started, and elapsed time then
     * reads as 0.
     */
    private static long trackStartedMillis;
    /**
     * Compared by identity with client.level to notice joining, leaving or switching worlds.
     */
    private static Object playbackLevel;
    /**
     * Id of the track last announced with a PLAY request; empty means nothing is announced, so
     * broadcastStop sends nothing.
     */
    private static String sharedTrackId = "";
    /**
     * Sounds started for other players, keyed by entity id, so a later PLAY or STOP for the same
     * entity replaces or ends the earlier sound.
     */
    private static final Map<Integer, TreeMusicRemoteSoundInstance> REMOTE_SOUNDS = new HashMap<>();
    private static final Map<Integer, String> REMOTE_NAMETAGS = new HashMap<>();

    private TreeMusicManager() {
    }

    /**
     * Keeps local playback alive across world changes and moves on when the current sound ends.
     */
    public static void tick(Minecraft client) {
        // Without a world, remote sounds and the remembered level are dropped; the local track
        // stays set and resumes once a level exists.
        if (client.level == null) {
            stopAllRemote(client);
            playbackLevel = null;
            return;
        }
        // A new level object means a world join or switch. Remote sounds belonged to the old
        // world, the local track restarts from the beginning, and PLAY or STOP is announced again.
        if (playbackLevel != client.level) {
            stopAllRemote(client);
            playbackLevel = client.level;
            resumeCurrentPlayback(client);
            syncSharingState(client);
        }

        if (activeTrack != null && activeSound == null) {
            resumeCurrentPlayback(client);
        } else if (activeTrack != null && activeSound != null && !client.getSoundManager().isActive(activeSound)) {
            playNextInPlaylist(client);
        }
    }

    public static List<TreeMusicTrack> tracks() {
        discover();
        return cachedTracks;
    }

    /**
     * Builds the playlists anew on each call. Custom playlists from preferences come first, in
     * stored order and marked editable, with ids of unknown tracks dropped. They are followed by
     * the built-in "all" and "favorites" lists, which are not editable.
     */
    public static List<TreeMusicPlaylist> playlists() {
        List<TreeMusicTrack> tracks = tracks();
        List<String> allIds = tracks.stream()
                .map(TreeMusicTrack::id)
                .toList();
        List<String> favoriteIds = tracks.stream()
                .map(TreeMusicTrack::id)
                .filter(EmoteSelectPreferences::isFavoriteMusicTrack)
                .toList();
        List<TreeMusicPlaylist> result = new ArrayList<>();
        for (EmoteSelectPreferences.MusicPlaylistData playlist : EmoteSelectPreferences.customMusicPlaylists()) {
            // A stored playlist with no id array becomes an empty list.
            List<String> ids = playlist.trackIds == null
                    ? List.of()
                    : Arrays.stream(playlist.trackIds)
                    .filter(id -> trackById(id) != null)
                    .toList();
            result.add(new TreeMusicPlaylist(playlist.id, playlist.name, ids, true));
        }
        result.add(new TreeMusicPlaylist("all", ClientTranslations.get("music.playlist.all"), allIds));
        result.add(new TreeMusicPlaylist("favorites", ClientTranslations.get("music.playlist.favorites"), favoriteIds));
        return result;
    }

    /**
     * Each call searches a newly built playlists() result, so the returned value is a snapshot;
     * unknown ids give null.
     */
    public static TreeMusicPlaylist playlistById(String id) {
        for (TreeMusicPlaylist playlist : playlists()) {
            if (playlist.id().equals(id)) {
                return playlist;
            }
        }
        return null;
    }

    /**
     * Keeps non-empty playlists that are favorites or the built-in "all", up to the first 8 in
     * playlists() order.
     */
    public static List<TreeMusicPlaylist> wheelPlaylists() {
        return playlists().stream()
                .filter(playlist -> !playlist.trackIds().isEmpty())
                .filter(playlist -> EmoteSelectPreferences.isFavoriteMusicPlaylist(playlist.id())
                        || "all".equals(playlist.id()))
                .limit(8)
                .toList();
    }

    public static TreeMusicTrack activeTrack() {
        return activeTrack;
    }

    public static ItemStack activeTrackStack() {
        return activeTrack == null ? ItemStack.EMPTY : activeTrack.stack();
    }

    /**
     * Clamped to 0..1, and 0 when the duration is not positive. Example: 45 s into a 180 s song
     * gives 0.25.
     */
    public static float activeProgress() {
        if (activeTrack == null || activeTrack.durationSeconds() <= 0.0F) {
            return 0.0F;
        }
        return Math.max(0.0F, Math.min(1.0F, activeElapsedSeconds() / activeTrack.durationSeconds()));
    }

    public static float activeElapsedSeconds() {
        if (activeTrack == null || trackStartedMillis <= 0L) {
            return 0.0F;
        }
        return Math.max(0.0F, (System.currentTimeMillis() - trackStartedMillis) / 1000.0F);
    }

    /**
     * Compares ids rather than instances, and also requires the sound manager to report the sound
     * as still active.
     */
    public static boolean isPlaying(TreeMusicTrack track) {
        return activeTrack != null
                && track != null
                && activeTrack.id().equals(track.id())
                && activeSound != null
                && Minecraft.getInstance().getSoundManager().isActive(activeSound);
    }

    /**
     * Does not consult the sound manager, so it stays true in the gap between tracks while a
     * playlist is active.
     */
    public static boolean isPlayingPlaylist(TreeMusicPlaylist playlist) {
        return activePlaylist != null
                && playlist != null
                && activePlaylist.id().equals(playlist.id())
                && activeTrack != null;
    }

    public static int progressSeconds() {
        if (activeTrack == null) {
            return 0;
        }
        return (int) Math.max(0L, (System.currentTimeMillis() - trackStartedMillis) / 1000L);
    }

    public static String nametagText() {
        if (activeTrack == null || !EmoteSelectPreferences.treeMusicNametag()) {
            return "";
        }
        return activeDisplayName();
    }

    /**
     * The local player's label comes from local state; any other entity gets the name from its
     * last PLAY sync, or empty when there was none.
     */
    public static String nametagText(int entityId) {
        if (!EmoteSelectPreferences.treeMusicNametag()) {
            return "";
        }
        Minecraft client = Minecraft.getInstance();
        if (client.player != null && client.player.getId() == entityId) {
            return nametagText();
        }
        return REMOTE_NAMETAGS.getOrDefault(entityId, "");
    }

    /**
     * The playlist name wins over the track title, so every track in a playlist shows and
     * broadcasts that name.
     */
    private static String activeDisplayName() {
        if (activePlaylist != null && !activePlaylist.name().isBlank()) {
            return activePlaylist.name();
        }
        return activeTrack == null ? "" : activeTrack.title();
    }

    public static void toggleTrack(Minecraft client, TreeMusicTrack track) {
        if (client.level == null || track == null) {
            return;
        }
        if (isPlaying(track)) {
            stop(client);
        } else {
            playTrack(client, track);
        }
    }

    /**
     * stop runs first, so the old sound ends and its STOP is sent before the new PLAY; the track
     * then plays alone, with no playlist.
     */
    public static void playTrack(Minecraft client, TreeMusicTrack track) {
        if (client.level == null || track == null) {
            return;
        }
        stop(client);
        activeTrack = track;
        activePlaylist = null;
        activePlaylistIndex = 0;
        activeSound = sound(track);
        trackStartedMillis = System.currentTimeMillis();
        client.getSoundManager().play(activeSound);
        showNowPlaying(track);
        broadcastPlay(track);
    }

    public static void playPlaylist(Minecraft client, TreeMusicPlaylist playlist) {
        if (client.level == null || playlist == null || playlist.trackIds().isEmpty()) {
            return;
        }
        stop(client);
        activePlaylist = playlist;
        activePlaylistIndex = 0;
        playPlaylistIndex(client);
    }

    public static void togglePlaylist(Minecraft client, TreeMusicPlaylist playlist) {
        if (client.level == null || playlist == null || playlist.trackIds().isEmpty()) {
            return;
        }
        if (isPlayingPlaylist(playlist)) {
            stop(client);
        } else {
            playPlaylist(client, playlist);
        }
    }

    /**
     * Returns the new playlist as rebuilt by playlists(), or null when preferences create nothing.
     */
    public static TreeMusicPlaylist createPlaylist() {
        EmoteSelectPreferences.MusicPlaylistData data = EmoteSelectPreferences.createMusicPlaylist();
        return data == null ? null : playlistById(data.id);
    }

    /**
     * The active playlist is a snapshot, so it is swapped for the renamed copy; later display
     * names and broadcasts use the new name.
     */
    public static void renamePlaylist(String playlistId, String name) {
        EmoteSelectPreferences.renameMusicPlaylist(playlistId, name);
        if (activePlaylist != null && activePlaylist.id().equals(playlistId)) {
            TreeMusicPlaylist updated = playlistById(playlistId);
            if (updated != null) {
                activePlaylist = updated;
            }
        }
    }

    public static void deletePlaylist(Minecraft client, String playlistId) {
        if (activePlaylist != null && activePlaylist.id().equals(playlistId)) {
            stop(client);
        }
        EmoteSelectPreferences.deleteMusicPlaylist(playlistId);
    }

    public static void addTrackToPlaylist(String playlistId, String trackId) {
        EmoteSelectPreferences.addTrackToMusicPlaylist(playlistId, trackId);
        refreshActivePlaylist(playlistId);
    }

    /**
     * Keeps the index on the same track after a removal, and moves on when the playing track is
     * removed. Example: with a,b,c playing b at 1, removing b sets the index to 0 in a,c, and
     * playNextInPlaylist then plays index 1, which is c.
     */
    public static void removeTrackFromPlaylist(Minecraft client, String playlistId, String trackId) {
        // Both positions are read before the stored list changes, because refreshActivePlaylist
        // clamps the index afterwards.
        int index = activePlaylistIndex;
        int removed = activePlaylist != null && activePlaylist.id().equals(playlistId) ? indexOfId(activePlaylist.trackIds(), trackId) : -1;
        EmoteSelectPreferences.removeTrackFromMusicPlaylist(playlistId, trackId);
        refreshActivePlaylist(playlistId);
        // The tracks after the removed one move up by one
        if (removed >= 0 && removed <= index) {
            activePlaylistIndex = index - 1;
        }
        if (activePlaylist != null
                && activePlaylist.id().equals(playlistId)
                && !activePlaylist.trackIds().contains(trackId)
                && activeTrack != null
                && activeTrack.id().equals(trackId)) {
            playNextInPlaylist(client);
        }
    }

    /**
     * The active track is looked up in the reordered list so that next follows the new order; if
     * the track is not found, the index becomes 0.
     */
    public static void moveTrackInPlaylist(String playlistId, String trackId, int targetIndex) {
        EmoteSelectPreferences.moveTrackInMusicPlaylist(playlistId, trackId, targetIndex);
        refreshActivePlaylist(playlistId);
        if (activePlaylist != null && activePlaylist.id().equals(playlistId) && activeTrack != null) {
            activePlaylistIndex = Math.max(0, indexOfId(activePlaylist.trackIds(), activeTrack.id()));
        }
    }

    /**
     * Clears all local playback fields and leaves remote sounds alone; STOP is sent only if a PLAY
     * was announced.
     */
    public static void stop(Minecraft client) {
        broadcastStop();
        if (activeSound != null) {
            client.getSoundManager().stop(activeSound);
        }
        activeSound = null;
        activeTrack = null;
        activePlaylist = null;
        activePlaylistIndex = 0;
        trackStartedMillis = 0L;
    }

    /**
     * Without a playlist, steps through all tracks in sorted order and wraps. Example: with 5
     * tracks and the active one at 4, floorMod(5, 5) gives 0; a track that is not found gives -1 +
     * 1 = 0.
     */
    public static void next(Minecraft client) {
        if (activePlaylist != null) {
            playNextInPlaylist(client);
            return;
        }
        List<TreeMusicTrack> tracks = tracks();
        if (tracks.isEmpty()) {
            return;
        }
        int next = activeTrack == null ? 0 : Math.floorMod(indexOf(tracks, activeTrack.id()) + 1, tracks.size());
        playTrack(client, tracks.get(next));
    }

    public static void refreshVolume(Minecraft client) {
    }

    /**
     * Does nothing while no track is active. Otherwise it announces the track when the hear-others
     * preference is on and withdraws the announcement when it is off.
     */
    public static void syncSharingState(Minecraft client) {
        if (activeTrack == null) {
            return;
        }
        if (EmoteSelectPreferences.treeMusicHearOthers()) {
            broadcastPlay(activeTrack);
        } else {
            broadcastStop();
        }
    }

    /**
     * Ignores messages about the local player and messages that arrive without a world. STOP ends
     * that entity's sound, PLAY of a known track replaces its sound and label, and any other
     * action does nothing. A PLAY for an unknown track leaves the earlier sound playing.
     */
    public static void handleRemoteSync(Minecraft client, int entityId, String action, String trackId, String displayName) {
        if (client.level == null || client.player == null || entityId == client.player.getId()) {
            return;
        }
        if (TreeMusicSyncPayload.STOP.equals(action)) {
            stopRemote(client, entityId);
            return;
        }
        if (!TreeMusicSyncPayload.PLAY.equals(action)) {
            return;
        }
        TreeMusicTrack track = trackById(trackId);
        if (track == null) {
            return;
        }
        stopRemote(client, entityId);
        REMOTE_NAMETAGS.put(entityId, remoteDisplayName(displayName, track));
        TreeMusicRemoteSoundInstance sound = new TreeMusicRemoteSoundInstance(client, entityId, track.sound());
        REMOTE_SOUNDS.put(entityId, sound);
        client.getSoundManager().play(sound);
    }

    /**
     * Wraps around, so index 2 in a three-track list goes to 0; an absent or empty playlist ends
     * playback.
     */
    private static void playNextInPlaylist(Minecraft client) {
        if (activePlaylist == null || activePlaylist.trackIds().isEmpty()) {
            stop(client);
            return;
        }
        activePlaylistIndex = Math.floorMod(activePlaylistIndex + 1, activePlaylist.trackIds().size());
        playPlaylistIndex(client);
    }

    /**
     * Needs activePlaylist set and the index within range. It does not call stop, so the playlist
     * is kept and the new PLAY is sent with no STOP first; an id without a track is skipped by
     * advancing.
     */
    private static void playPlaylistIndex(Minecraft client) {
        TreeMusicTrack track = trackById(activePlaylist.trackIds().get(activePlaylistIndex));
        if (track == null) {
            playNextInPlaylist(client);
            return;
        }
        if (activeSound != null) {
            client.getSoundManager().stop(activeSound);
        }
        activeTrack = track;
        activeSound = sound(track);
        trackStartedMillis = System.currentTimeMillis();
        client.getSoundManager().play(activeSound);
        showNowPlaying(track);
        broadcastPlay(track);
    }

    private static TreeMusicSoundInstance sound(TreeMusicTrack track) {
        return new TreeMusicSoundInstance(track.sound());
    }

    /**
     * Sent only when the hear-others preference is on and the channel is available. The label
     * comes from activeDisplayName. sharedTrackId records that a STOP is owed.
     */
    private static void broadcastPlay(TreeMusicTrack track) {
        if (!EmoteSelectPreferences.treeMusicHearOthers() || track == null || !canSendMusic()) {
            return;
        }
        ClientPlayNetworking.send(new TreeMusicRequestPayload(TreeMusicRequestPayload.PLAY, track.id(), activeDisplayName()));
        sharedTrackId = track.id();
    }

    /**
     * sharedTrackId is cleared even when the channel is unavailable, so at most one STOP is tried
     * per announcement.
     */
    private static void broadcastStop() {
        if (sharedTrackId.isEmpty()) {
            return;
        }
        if (canSendMusic()) {
            ClientPlayNetworking.send(new TreeMusicRequestPayload(TreeMusicRequestPayload.STOP, "", ""));
        }
        sharedTrackId = "";
    }

    /**
     * canSend can throw IllegalStateException; that case counts as unable to send.
     */
    private static boolean canSendMusic() {
        try {
            return ClientPlayNetworking.canSend(TreeMusicRequestPayload.TYPE);
        } catch (IllegalStateException ignored) {
            return false;
        }
    }

    private static void stopRemote(Minecraft client, int entityId) {
        REMOTE_NAMETAGS.remove(entityId);
        TreeMusicRemoteSoundInstance sound = REMOTE_SOUNDS.remove(entityId);
        if (sound != null) {
            client.getSoundManager().stop(sound);
        }
    }

    private static void stopAllRemote(Minecraft client) {
        for (TreeMusicRemoteSoundInstance sound : REMOTE_SOUNDS.values()) {
            client.getSoundManager().stop(sound);
        }
        REMOTE_SOUNDS.clear();
        REMOTE_NAMETAGS.clear();
    }

    /**
     * Uses the track title when the name is missing or blank, and cuts the trimmed label to 80
     * characters.
     */
    private static String remoteDisplayName(String displayName, TreeMusicTrack track) {
        String label = displayName == null || displayName.isBlank() ? track.title() : displayName.trim();
        return label.length() > 80 ? label.substring(0, 80) : label;
    }

    private static void showNowPlaying(TreeMusicTrack track) {
        if (!EmoteSelectPreferences.treeMusicNowPlayingPopup()) {
            return;
        }
        ChatPopup.show(
                ClientTranslations.get("music.title"),
                track.title(),
                ""
        );
    }

    /**
     * Restarts the active track from the beginning with a new sound and start time, unless its
     * sound is still active; the playlist and index are kept.
     */
    private static void resumeCurrentPlayback(Minecraft client) {
        if (client.level == null || activeTrack == null) {
            return;
        }
        if (activeSound != null && client.getSoundManager().isActive(activeSound)) {
            return;
        }
        activeSound = sound(activeTrack);
        trackStartedMillis = System.currentTimeMillis();
        client.getSoundManager().play(activeSound);
    }

    public static TreeMusicTrack trackById(String id) {
        for (TreeMusicTrack track : tracks()) {
            if (track.id().equals(id)) {
                return track;
            }
        }
        return null;
    }

    /**
     * Swaps in a new snapshot and clamps the index into the new bounds. Example: index 5 with 3
     * ids becomes 2; an empty list gives 0.
     */
    private static void refreshActivePlaylist(String playlistId) {
        if (activePlaylist == null || !activePlaylist.id().equals(playlistId)) {
            return;
        }
        TreeMusicPlaylist updated = playlistById(playlistId);
        if (updated != null) {
            activePlaylist = updated;
            activePlaylistIndex = Math.max(0, Math.min(activePlaylistIndex, Math.max(0, updated.trackIds().size() - 1)));
        }
    }

    private static int indexOf(List<TreeMusicTrack> tracks, String id) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).id().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfId(List<String> ids, String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps every registered item whose default stack carries a jukebox song, so items from any
     * mod are included.
     */
    private static void discover() {
        if (discovered) {
            return;
        }
        discovered = true;
        List<TreeMusicTrack> found = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM.stream().toList()) {
            ItemStack stack = item.getDefaultInstance();
            Optional<Holder<JukeboxSong>> songHolder = JukeboxSong.fromStack(stack);
            if (songHolder.isEmpty()) {
                continue;
            }
            Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
            JukeboxSong song = songHolder.get().value();
            found.add(new TreeMusicTrack(
                    itemId,
                    item,
                    song,
                    song.soundEvent().value(),
                    stack.getHoverName().getString(),
                    artist(song),
                    modName(itemId),
                    song.lengthInSeconds()
            ));
        }
        found.sort(Comparator
                .comparing(TreeMusicTrack::modName, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(TreeMusicTrack::title, String.CASE_INSENSITIVE_ORDER));
        cachedTracks = List.copyOf(found);
    }

    private static String artist(JukeboxSong song) {
        String description = song.description().getString();
        return description == null || description.isBlank() ? "" : description;
    }

    /**
     * minecraft items get a fixed label. Other namespaces use the Fabric mod's display name, or
     * the raw namespace when no such mod is loaded.
     */
    private static String modName(Identifier id) {
        String namespace = id.getNamespace();
        if ("minecraft".equals(namespace)) {
            return "Minecraft";
        }
        return FabricLoader.getInstance().getModContainer(namespace)
                .map(container -> container.getMetadata().getName())
                .orElse(namespace);
    }

    /**
     * Rounds to whole seconds and treats negative values as 0. Example: 125.6 becomes 126, which
     * is "2:06".
     */
    public static String durationText(float seconds) {
        int total = Math.max(0, Math.round(seconds));
        return String.format(Locale.ROOT, "%d:%02d", total / 60, total % 60);
    }
}
