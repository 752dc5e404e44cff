// Stand-in for Minecraft's jukebox song: its sound, description and length.
package net.minecraft.world.item;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;

public record JukeboxSong(Holder<SoundEvent> soundEvent, Component description, float lengthInSeconds) {
    public static Optional<Holder<JukeboxSong>> fromStack(ItemStack stack) {
        return stack.isEmpty() ? Optional.empty() : Optional.ofNullable(stack.getItem().jukeboxSong);
    }
}
