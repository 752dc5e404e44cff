/*
 * Plays a record-category sound that follows an entity, found by id in the client level, one block
 * above its position, with linear distance falloff. Each tick it re-reads the volume preference
 * and moves to the entity. It stops once there is no level or the entity can no longer be found.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;

public class TreeMusicRemoteSoundInstance extends AbstractTickableSoundInstance {
    private final Minecraft client;

    private final int entityId;

    protected TreeMusicRemoteSoundInstance(Minecraft client, int entityId, SoundEvent soundEvent) {
        super(soundEvent, SoundSource.RECORDS, RandomSource.create());
        this.client = client;
        this.entityId = entityId;
        this.volume = EmoteSelectPreferences.treeMusicVolume();
        this.pitch = 1.0F;
        this.looping = false;
        this.delay = 0;
        this.relative = false;
        this.attenuation = SoundInstance.Attenuation.LINEAR;
        // Places the sound on the entity before playback begins.
        this.updatePosition();
    }

    @Override
    public void tick() {
        // Re-read every tick so volume changes apply to a sound that is already playing.
        this.volume = EmoteSelectPreferences.treeMusicVolume();
        if (!this.updatePosition()) {
            this.stop();
        }
    }

    private boolean updatePosition() {
        if (client.level == null) {
            return false;
        }

        Entity entity = client.level.getEntity(entityId);
        if (entity == null) {
            return false;
        }

        this.x = entity.getX();
        // Raised one block above the entity's base position.
        this.y = entity.getY() + 1.0D;
        this.z = entity.getZ();
        return true;
    }
}
