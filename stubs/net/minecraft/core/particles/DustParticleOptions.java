// Stand-in for Minecraft's coloured dust particle.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<>();

    @Override
    public ParticleType<?> getType() {
        return DUST;
    }
}
