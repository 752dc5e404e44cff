// Stand-in for Minecraft's playing sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    enum Attenuation {
        NONE,
        LINEAR
    }

    SoundEvent getSound();
}
