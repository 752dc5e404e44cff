// Stand-in for Minecraft's sound engine: a sound is active from play until it is stopped or its length has passed (20 ticks a second);
// plays and stops are printed as "sound play|stop <id>".
package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final Map<SoundInstance, Integer> active = new HashMap<>();

    /**
     * Plays no audio, unlike Minecraft.
     */
    public void play(SoundInstance sound) {
        this.active.put(sound, 0);
        System.out.println("sound play " + sound.getSound().location());
    }

    public void stop(SoundInstance sound) {
        if (this.active.remove(sound) != null) {
            System.out.println("sound stop " + sound.getSound().location());
        }
    }

    public boolean isActive(SoundInstance sound) {
        return this.active.containsKey(sound);
    }

    public void tick() {
        this.active.replaceAll((sound, ticks) -> ticks + 1);
        this.active.entrySet().removeIf(entry -> {
            SoundInstance sound = entry.getKey();
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) {
                    return true;
                }
            }
            return entry.getValue() >= sound.getSound().lengthSeconds() * 20.0F;
        });
    }
}
