/*
 * Plays a jukebox song as non-positional music in the records category. It is placed at the
 * listener's origin, relative to the listener, with no attenuation, so it sounds the same wherever
 * the player stands. Volume is read from preferences when created and again on every tick, so
 * slider changes apply while a track plays.
 */
package com.example.emoteselect.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class TreeMusicSoundInstance extends AbstractTickableSoundInstance {
    protected TreeMusicSoundInstance(SoundEvent soundEvent) {
        super(soundEvent, SoundSource.RECORDS, RandomSource.create());
        this.volume = EmoteSelectPreferences.treeMusicVolume();
        this.pitch = 1.0F;
        this.looping = false;
        this.delay = 0;
        this.relative = true;
        this.x = 0.0;
        this.y = 0.0;
        this.z = 0.0;
        this.attenuation = SoundInstance.Attenuation.NONE;
    }

    @Override
    public void tick() {
        this.volume = EmoteSelectPreferences.treeMusicVolume();
    }
}
