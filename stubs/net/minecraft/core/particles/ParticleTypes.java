// Stand-in for Minecraft's particle types: distinct constants.
package net.minecraft.core.particles;

/**
 * Each constant is a bare object with no id and no registry entry, so only identity tells them
 * apart, while Minecraft registers every particle type under its own id in the built-in particle
 * registry.
 */
public final class ParticleTypes {
    /**
     * No constant carries the override-limiter flag that Minecraft builds its simple particle
     * types with.
     */
    public static final SimpleParticleType ANGRY_VILLAGER = new SimpleParticleType();
    public static final SimpleParticleType ASH = new SimpleParticleType();
    public static final SimpleParticleType BUBBLE = new SimpleParticleType();
    public static final SimpleParticleType BUBBLE_COLUMN_UP = new SimpleParticleType();
    public static final SimpleParticleType BUBBLE_POP = new SimpleParticleType();
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType CAMPFIRE_SIGNAL_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType CHERRY_LEAVES = new SimpleParticleType();
    public static final SimpleParticleType CLOUD = new SimpleParticleType();
    public static final SimpleParticleType COMPOSTER = new SimpleParticleType();
    public static final SimpleParticleType COPPER_FIRE_FLAME = new SimpleParticleType();
    public static final SimpleParticleType CRIT = new SimpleParticleType();
    public static final SimpleParticleType CURRENT_DOWN = new SimpleParticleType();
    public static final SimpleParticleType DAMAGE_INDICATOR = new SimpleParticleType();
    public static final SimpleParticleType DOLPHIN = new SimpleParticleType();
    public static final SimpleParticleType DRIPPING_LAVA = new SimpleParticleType();
    public static final SimpleParticleType DRIPPING_WATER = new SimpleParticleType();
    public static final SimpleParticleType DUST_PLUME = new SimpleParticleType();
    public static final SimpleParticleType EGG_CRACK = new SimpleParticleType();
    public static final SimpleParticleType ELDER_GUARDIAN = new SimpleParticleType();
    public static final SimpleParticleType ELECTRIC_SPARK = new SimpleParticleType();
    public static final SimpleParticleType ENCHANT = new SimpleParticleType();
    public static final SimpleParticleType END_ROD = new SimpleParticleType();
    public static final SimpleParticleType EXPLOSION = new SimpleParticleType();
    public static final SimpleParticleType EXPLOSION_EMITTER = new SimpleParticleType();
    public static final SimpleParticleType FALLING_LAVA = new SimpleParticleType();
    public static final SimpleParticleType FALLING_WATER = new SimpleParticleType();
    public static final SimpleParticleType FIREFLY = new SimpleParticleType();
    public static final SimpleParticleType FIREWORK = new SimpleParticleType();
    public static final SimpleParticleType FLAME = new SimpleParticleType();
    public static final SimpleParticleType GLOW = new SimpleParticleType();
    public static final SimpleParticleType GLOW_SQUID_INK = new SimpleParticleType();
    public static final SimpleParticleType GUST = new SimpleParticleType();
    public static final SimpleParticleType HAPPY_VILLAGER = new SimpleParticleType();
    public static final SimpleParticleType HEART = new SimpleParticleType();
    public static final SimpleParticleType INFESTED = new SimpleParticleType();
    public static final SimpleParticleType LARGE_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType LAVA = new SimpleParticleType();
    public static final SimpleParticleType MYCELIUM = new SimpleParticleType();
    public static final SimpleParticleType NAUTILUS = new SimpleParticleType();
    public static final SimpleParticleType NOTE = new SimpleParticleType();
    public static final SimpleParticleType PALE_OAK_LEAVES = new SimpleParticleType();
    public static final SimpleParticleType POOF = new SimpleParticleType();
    public static final SimpleParticleType PORTAL = new SimpleParticleType();
    public static final SimpleParticleType RAIN = new SimpleParticleType();
    public static final SimpleParticleType REVERSE_PORTAL = new SimpleParticleType();
    public static final SimpleParticleType SCRAPE = new SimpleParticleType();
    public static final SimpleParticleType SMALL_FLAME = new SimpleParticleType();
    public static final SimpleParticleType SMOKE = new SimpleParticleType();
    public static final SimpleParticleType SNEEZE = new SimpleParticleType();
    public static final SimpleParticleType SNOWFLAKE = new SimpleParticleType();
    public static final SimpleParticleType SONIC_BOOM = new SimpleParticleType();
    public static final SimpleParticleType SOUL = new SimpleParticleType();
    public static final SimpleParticleType SOUL_FIRE_FLAME = new SimpleParticleType();
    public static final SimpleParticleType SPIT = new SimpleParticleType();
    public static final SimpleParticleType SPLASH = new SimpleParticleType();
    public static final SimpleParticleType SPORE_BLOSSOM_AIR = new SimpleParticleType();
    public static final SimpleParticleType SQUID_INK = new SimpleParticleType();
    public static final SimpleParticleType SWEEP_ATTACK = new SimpleParticleType();
    public static final SimpleParticleType TOTEM_OF_UNDYING = new SimpleParticleType();
    public static final SimpleParticleType UNDERWATER = new SimpleParticleType();
    public static final SimpleParticleType WAX_OFF = new SimpleParticleType();
    public static final SimpleParticleType WAX_ON = new SimpleParticleType();
    public static final SimpleParticleType WHITE_SMOKE = new SimpleParticleType();
    public static final SimpleParticleType WITCH = new SimpleParticleType();

    private ParticleTypes() {
    }
}
