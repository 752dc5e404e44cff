package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import net.minecraft.util.Mth;

public record ActiveEmote(EmoteType type, long startTick) {
    public float progress(long gameTime, float partialTick) {
        return Mth.clamp((gameTime - startTick + partialTick) / EmoteSettings.load(type).durationTicks(), 0.0F, 1.0F);
    }

    public float elapsedSeconds(long gameTime, float partialTick) {
        return (gameTime - startTick + partialTick) / 20.0F;
    }

    // Finite emotes run for their duration; endless ones until they are replaced or stopped.
    boolean ended(long gameTime) {
        return !type.infinite() && gameTime >= startTick + EmoteSettings.load(type).durationTicks();
    }
}
