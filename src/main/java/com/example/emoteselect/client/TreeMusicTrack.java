/*
 * Fixed data for one playable disc track. id() turns the item identifier into the string key used
 * for favourite checks, and stack() builds a default stack used to draw the track's icon.
 */
package com.example.emoteselect.client;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.JukeboxSong;

public record TreeMusicTrack(Identifier itemId, Item item, JukeboxSong song, SoundEvent sound, String title,
                             String artist, String modName, float durationSeconds) {
    public String id() {
        return itemId.toString();
    }

    public ItemStack stack() {
        return item.getDefaultInstance();
    }
}
