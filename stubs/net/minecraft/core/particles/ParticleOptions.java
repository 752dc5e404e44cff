// Stand-in for Minecraft's particle options: its particle type.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
