/*
 * Sends every particle request of the client level through TntOptimizer before the level creates
 * it, and drops the particle when the optimizer refuses, to limit explosion and smoke particles
 * when much TNT goes off in one tick.
 */
package com.example.emoteselect.mixin;

import com.example.emoteselect.client.TntOptimizer;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/*
 * Explosions- und Rauchpartikel bei sehr viel TNT pro Tick begrenzen.
 */
@Mixin(ClientLevel.class)
public abstract class ClientLevelParticleMixin {
    /**
     * The descriptor matches only the overload with six doubles; other addParticle overloads are
     * not hooked. Cancelling at HEAD returns before any vanilla code, so no particle is made.
     */
    @Inject(method = "addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V", at = @At("HEAD"), cancellable = true)
    private void emoteselect$limitExplosionParticles(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz, CallbackInfo ci) {
        if (!TntOptimizer.shouldCreateParticle(particle)) {
            ci.cancel();
        }
    }
}
