// Stand-in for Minecraft's sound that updates itself every tick until it stops.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected boolean looping;
    protected boolean relative;
    protected int delay;
    protected double x;
    protected double y;
    protected double z;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;
    private boolean stopped;

    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        // The source and random are ignored here; Minecraft keeps the source for its volume
        // category.
        this.sound = sound;
    }

    @Override
    public SoundEvent getSound() {
        return this.sound;
    }

    public abstract void tick();

    public boolean isStopped() {
        return this.stopped;
    }

    protected final void stop() {
        this.stopped = true;
    }
}
