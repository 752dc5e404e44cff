/*
 * Playlist value with id, name and ordered track ids; the short constructor marks it non-editable.
 */
package com.example.emoteselect.client;

import java.util.List;

public record TreeMusicPlaylist(String id, String name, List<String> trackIds, boolean editable) {
    public TreeMusicPlaylist(String id, String name, List<String> trackIds) {
        this(id, name, trackIds, false);
    }
}
