/*
 * Every even game tick, this spawns particles that circle each player who has a particle cosmetic
 * active, and draws particle trails behind arrows owned by the local player or by no one. tick is
 * the entry point: spawn places particles on an orbit around each player, particle maps a cosmetic
 * type to particle options, and addScaledParticle adds extra scattered copies as the scale
 * preference grows. STOPPED_ARROW_TRAILS persists across ticks, holding arrows whose trail has
 * ended so they are not tested or drawn again. It is trimmed to the arrows still present on each
 * pass.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ParticleCosmeticRenderer {
    /**
     * Arrow entity IDs whose trail has ended. Once an ID is added it stays until the arrow leaves
     * entitiesForRendering or trails are switched off, so a trail never restarts for the same
     * arrow.
     */
    private static final Set<Integer> STOPPED_ARROW_TRAILS = new HashSet<>();

    private ParticleCosmeticRenderer() {
    }

    public static void tick(Minecraft client) {
        // Odd game times are skipped, so all particle work here runs every other tick.
        if (client.level == null || client.player == null || client.level.getGameTime() % 2L != 0L) {
            return;
        }
        long gameTime = client.level.getGameTime();
        for (AbstractClientPlayer player : client.level.players()) {
            for (ActiveEmote cosmetic : ClientEmoteState.getCosmetics(player.getId(), gameTime)) {
                // Only cosmetics that ClientEmoteState reports as particle types spawn anything;
                // other active cosmetics are ignored here.
                if (ClientEmoteState.isParticleCosmetic(cosmetic.type())) {
                    spawn(client, player, cosmetic.type(), gameTime);
                }
            }
        }
        spawnArrowTrails(client, gameTime);
    }

    private static void spawn(Minecraft client, AbstractClientPlayer player, EmoteType type, long gameTime) {
        float scale = EmoteSelectPreferences.particleScale();
        ParticleOptions particle = particle(type, gameTime, scale);
        // The orbit advances 0.24 radians per tick, and the player ID shifts the phase so players
        // do not circle in step. Example: gameTime 100 and ID 5 give 29 mod 2π ≈ 3.87 radians.
        double angle = ((gameTime * 0.24) + player.getId()) % (Math.PI * 2.0);
        // At scale 1.0 the orbit radius is 0.62 blocks, or 0.72 for the charged creeper cosmetic.
        double radius = (type == EmoteType.PARTICLE_CHARGED_CREEPER ? 0.72 : 0.62) * scale;
        double x = player.getX() + Math.cos(angle) * radius;
        // (sin + 1) runs from 0 to 2, so the height bobs between 0.35 and 1.65 blocks above the
        // player's feet.
        double y = player.getY() + 0.35 + (Math.sin(angle * 1.7) + 1.0) * 0.65;
        double z = player.getZ() + Math.sin(angle) * radius;
        // Adding π/2 to the angle gives a tangent direction, so particles drift along the orbit at
        // 0.015 blocks per tick instead of flying outward.
        double speedX = Math.cos(angle + Math.PI / 2.0) * 0.015;
        double speedZ = Math.sin(angle + Math.PI / 2.0) * 0.015;
        double speedY = verticalSpeed(type);
        addScaledParticle(client, particle, x, y, z, speedX, speedY, speedZ, scale, gameTime + player.getId());
        // A mirrored particle is placed on the opposite side of the circle, 0.15 higher, with
        // reversed horizontal drift. The seed offset of 31 keeps its scatter pattern different
        // from the first particle's.
        if (scale > 1.35F || type == EmoteType.PARTICLE_CHARGED_CREEPER
                || type == EmoteType.PARTICLE_FIRE
                || type == EmoteType.PARTICLE_RAINBOW_DUST) {
            addScaledParticle(client, particle, player.getX() - Math.cos(angle) * radius, y + 0.15,
                    player.getZ() - Math.sin(angle) * radius, -speedX, speedY, -speedZ,
                    scale, gameTime + player.getId() + 31L);
        }
        // Above scale 2.15, a third particle is added at the player's centre line, 0.28 above the
        // orbit height, with no horizontal drift.
        if (scale > 2.15F) {
            addScaledParticle(client, particle, player.getX(), y + 0.28, player.getZ(),
                    0.0, speedY, 0.0, scale, gameTime + player.getId() + 67L);
        }
    }

    /**
     * Only rainbow dust depends on time and scale. Every other type maps to a fixed particle, and
     * any type not listed falls back to the happy villager particle.
     */
    private static ParticleOptions particle(EmoteType type, long gameTime, float scale) {
        if (type == EmoteType.PARTICLE_RAINBOW_DUST) {
            // The hue repeats every 120 ticks; gameTime 150 gives 30 / 120 = 0.25.
            float hue = (gameTime % 120L) / 120.0F;
            // HSBtoRGB returns the colour with an alpha byte, so the mask keeps only the 24-bit
            // RGB value that DustParticleOptions takes.
            int rgb = Color.HSBtoRGB(hue, 0.95F, 1.0F) & 0xFFFFFF;
            // Dust size is scale × 1.35 with a floor of 0.35, so scale 1.0 gives 1.35.
            return new DustParticleOptions(rgb, Math.max(0.35F, scale * 1.35F));
        }
        return switch (type) {
            case PARTICLE_HEART -> ParticleTypes.HEART;
            case PARTICLE_END_ROD -> ParticleTypes.END_ROD;
            case PARTICLE_LEAVES -> ParticleTypes.PALE_OAK_LEAVES;
            case PARTICLE_CHERRY_LEAVES -> ParticleTypes.CHERRY_LEAVES;
            case PARTICLE_CHARGED_CREEPER -> ParticleTypes.ELECTRIC_SPARK;
            case PARTICLE_ENCHANT -> ParticleTypes.ENCHANT;
            case PARTICLE_FIRE -> ParticleTypes.FLAME;
            case PARTICLE_SOUL -> ParticleTypes.SOUL;
            case PARTICLE_FIREWORK -> ParticleTypes.FIREWORK;
            case PARTICLE_GLOW -> ParticleTypes.GLOW;
            case PARTICLE_NOTE -> ParticleTypes.NOTE;
            case PARTICLE_PORTAL -> ParticleTypes.PORTAL;
            case PARTICLE_CRIT -> ParticleTypes.CRIT;
            case PARTICLE_TOTEM -> ParticleTypes.TOTEM_OF_UNDYING;
            case PARTICLE_SNOWFLAKE -> ParticleTypes.SNOWFLAKE;
            case PARTICLE_ANGRY -> ParticleTypes.ANGRY_VILLAGER;
            case PARTICLE_BUBBLE -> ParticleTypes.BUBBLE;
            case PARTICLE_CLOUD -> ParticleTypes.CLOUD;
            case PARTICLE_COPPER_FLAME -> ParticleTypes.COPPER_FIRE_FLAME;
            case PARTICLE_DAMAGE -> ParticleTypes.DAMAGE_INDICATOR;
            case PARTICLE_DRAGON -> ParticleTypes.WITCH;
            case PARTICLE_EXPLOSION -> ParticleTypes.EXPLOSION;
            case PARTICLE_GUST -> ParticleTypes.GUST;
            case PARTICLE_MYCE -> ParticleTypes.MYCELIUM;
            case PARTICLE_POOF -> ParticleTypes.POOF;
            case PARTICLE_RAIN -> ParticleTypes.RAIN;
            case PARTICLE_SMOKE -> ParticleTypes.SMOKE;
            case PARTICLE_WHITE_SMOKE -> ParticleTypes.WHITE_SMOKE;
            case PARTICLE_WITCH -> ParticleTypes.WITCH;
            case PARTICLE_NAUTILUS -> ParticleTypes.NAUTILUS;
            case PARTICLE_ASH -> ParticleTypes.ASH;
            case PARTICLE_SPORE -> ParticleTypes.SPORE_BLOSSOM_AIR;
            case PARTICLE_REVERSE_PORTAL -> ParticleTypes.REVERSE_PORTAL;
            case PARTICLE_FIREFLY -> ParticleTypes.FIREFLY;
            case PARTICLE_LARGE_SMOKE -> ParticleTypes.LARGE_SMOKE;
            case PARTICLE_LAVA -> ParticleTypes.LAVA;
            case PARTICLE_SOUL_FIRE -> ParticleTypes.SOUL_FIRE_FLAME;
            case PARTICLE_SMALL_FLAME -> ParticleTypes.SMALL_FLAME;
            case PARTICLE_CAMPFIRE -> ParticleTypes.CAMPFIRE_COSY_SMOKE;
            case PARTICLE_SIGNAL_SMOKE -> ParticleTypes.CAMPFIRE_SIGNAL_SMOKE;
            case PARTICLE_DRIPPING_LAVA -> ParticleTypes.DRIPPING_LAVA;
            case PARTICLE_FALLING_LAVA -> ParticleTypes.FALLING_LAVA;
            case PARTICLE_DRIPPING_WATER -> ParticleTypes.DRIPPING_WATER;
            case PARTICLE_FALLING_WATER -> ParticleTypes.FALLING_WATER;
            case PARTICLE_SPLASH -> ParticleTypes.SPLASH;
            case PARTICLE_UNDERWATER -> ParticleTypes.UNDERWATER;
            case PARTICLE_DOLPHIN -> ParticleTypes.DOLPHIN;
            case PARTICLE_BUBBLE_POP -> ParticleTypes.BUBBLE_POP;
            case PARTICLE_BUBBLE_COLUMN -> ParticleTypes.BUBBLE_COLUMN_UP;
            case PARTICLE_CURRENT_DOWN -> ParticleTypes.CURRENT_DOWN;
            case PARTICLE_SQUID_INK -> ParticleTypes.SQUID_INK;
            case PARTICLE_GLOW_SQUID_INK -> ParticleTypes.GLOW_SQUID_INK;
            case PARTICLE_SNEEZE -> ParticleTypes.SNEEZE;
            case PARTICLE_SPIT -> ParticleTypes.SPIT;
            case PARTICLE_SWEEP -> ParticleTypes.SWEEP_ATTACK;
            case PARTICLE_WAX_ON -> ParticleTypes.WAX_ON;
            case PARTICLE_WAX_OFF -> ParticleTypes.WAX_OFF;
            case PARTICLE_SCRAPE -> ParticleTypes.SCRAPE;
            case PARTICLE_EGG_CRACK -> ParticleTypes.EGG_CRACK;
            case PARTICLE_DUST_PLUME -> ParticleTypes.DUST_PLUME;
            case PARTICLE_INFESTED -> ParticleTypes.INFESTED;
            case PARTICLE_COMPOSTER -> ParticleTypes.COMPOSTER;
            case PARTICLE_ELDER_GUARDIAN -> ParticleTypes.ELDER_GUARDIAN;
            case PARTICLE_SONIC_BOOM -> ParticleTypes.SONIC_BOOM;
            default -> ParticleTypes.HAPPY_VILLAGER;
        };
    }

    /**
     * Falling types such as leaves, drips and snow sink at 0.015 per tick. Flame, smoke and
     * similar rising types climb at 0.018, and every other type has no vertical drift.
     */
    private static double verticalSpeed(EmoteType type) {
        return switch (type) {
            case PARTICLE_LEAVES, PARTICLE_CHERRY_LEAVES, PARTICLE_SNOWFLAKE,
                    PARTICLE_DRIPPING_LAVA, PARTICLE_FALLING_LAVA,
                    PARTICLE_DRIPPING_WATER, PARTICLE_FALLING_WATER, PARTICLE_CURRENT_DOWN -> -0.015;
            case PARTICLE_FIRE, PARTICLE_END_ROD, PARTICLE_SOUL, PARTICLE_COPPER_FLAME,
                    PARTICLE_FIREFLY, PARTICLE_SOUL_FIRE, PARTICLE_SMALL_FLAME,
                    PARTICLE_CAMPFIRE, PARTICLE_SIGNAL_SMOKE, PARTICLE_DOLPHIN, PARTICLE_BUBBLE_COLUMN -> 0.018;
            default -> 0.0;
        };
    }

    /**
     * Copy 0 lands exactly on the given point. Each later copy is offset by an angle derived from
     * the seed and its index, so the same seed always gives the same pattern.
     */
    private static void addScaledParticle(Minecraft client, ParticleOptions particle,
                                          double x, double y, double z, double speedX, double speedY, double speedZ,
                                          float scale, long seed) {
        int count = particleCount(scale);
        // Spread is zero at scale 1.0 or below and grows by 0.085 per unit of scale above 1. Scale
        // 2.0 gives 0.085.
        double spread = Math.max(0.0, scale - 1.0) * 0.085;
        for (int i = 0; i < count; i++) {
            double offsetX = 0.0;
            double offsetY = 0.0;
            double offsetZ = 0.0;
            if (i > 0) {
                double angle = seed * 0.37 + i * 2.399963;
                // The ring radius cycles through 0.45, 0.73 and 1.01 times the spread as i % 3
                // goes 0, 1, 2.
                double ring = spread * (0.45 + (i % 3) * 0.28);
                offsetX = Math.cos(angle) * ring;
                offsetY = Math.sin(angle * 1.31) * spread * 0.7;
                offsetZ = Math.sin(angle) * ring;
            }
            client.level.addParticle(particle, x + offsetX, y + offsetY, z + offsetZ,
                    speedX, speedY, speedZ);
        }
    }

    /**
     * Scale 1.0 gives 1 copy, 1.5 gives 2, 2.0 gives 3, 2.5 gives 5, and 2.75 or more gives 7.
     */
    private static int particleCount(float scale) {
        if (scale < 1.35F) return 1;
        if (scale < 1.8F) return 2;
        if (scale < 2.25F) return 3;
        if (scale < 2.75F) return 5;
        return 7;
    }

    private static void spawnArrowTrails(Minecraft client, long gameTime) {
        EmoteType selected = EmoteSelectPreferences.arrowTrailParticle();
        // A null trail choice means arrow trails are off, so the stopped set is emptied and
        // nothing is drawn.
        if (selected == null || client.player == null) {
            STOPPED_ARROW_TRAILS.clear();
            return;
        }

        // Every arrow is recorded here, including those skipped for ownership, so the retainAll at
        // the end only drops arrows that are no longer rendered.
        Set<Integer> seenArrows = new HashSet<>();
        for (Entity entity : client.level.entitiesForRendering()) {
            if (!(entity instanceof AbstractArrow arrow)) {
                continue;
            }
            seenArrows.add(arrow.getId());
            Entity owner = arrow.getOwner();
            // Arrows with another owner are skipped, but arrows with no owner still get a trail.
            if (owner != null && owner != client.player) {
                continue;
            }
            // An arrow already in the stopped set is skipped before arrowHitBlock runs, which
            // avoids repeating the raycast. A newly detected hit is added to the set.
            if (STOPPED_ARROW_TRAILS.contains(arrow.getId()) || arrowHitBlock(client, arrow)) {
                STOPPED_ARROW_TRAILS.add(arrow.getId());
                continue;
            }
            double wobble = (gameTime + arrow.getId()) * 0.35;
            float scale = EmoteSelectPreferences.arrowTrailScale();
            // Passing gameTime plus the arrow ID as the time gives each rainbow trail its own hue
            // phase.
            ParticleOptions particle = particle(selected, gameTime + arrow.getId(), scale);
            addScaledParticle(client, particle, arrow.getX(), arrow.getY(), arrow.getZ(),
                    Math.sin(wobble) * 0.01, 0.0, Math.cos(wobble) * 0.01, scale, gameTime + arrow.getId());
            // A second burst at the previous-tick position fills the gap the arrow crossed since
            // the last tick; it has no velocity, so it stays where it spawns.
            addScaledParticle(client, particle, arrow.xOld, arrow.yOld, arrow.zOld,
                    0.0, 0.0, 0.0, scale, gameTime + arrow.getId() + 17L);
        }
        STOPPED_ARROW_TRAILS.retainAll(seenArrows);
    }

    /**
     * The checks run cheapest first: the collision flags, then a test for an arrow that has
     * stopped moving, then a raycast from the last position to the current one.
     */
    private static boolean arrowHitBlock(Minecraft client, AbstractArrow arrow) {
        if (arrow.onGround() || arrow.horizontalCollision || arrow.verticalCollision) {
            return true;
        }
        Vec3 from = new Vec3(arrow.xOld, arrow.yOld, arrow.zOld);
        Vec3 to = arrow.position();
        // An arrow that has stopped moving after its first ticks is treated as stuck.
        if (from.distanceToSqr(to) < 1.0E-5 && arrow.tickCount > 2) {
            return true;
        }
        // Only block collision shapes count, and fluids are ignored, so an arrow flying through
        // water keeps its trail.
        HitResult hit = client.level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, arrow));
        return hit.getType() == HitResult.Type.BLOCK;
    }
}
