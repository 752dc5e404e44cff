// Stand-in for Minecraft's sound event: its id and, standing in for the sound file, its length in seconds.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location, float lengthSeconds) {
}
