/*
 * Decides, once many primed TNT or TNT minecarts are close to the player, which TNT render states
 * are drawn and which explosion-related particles are created. tick counts TNT within 256 blocks
 * and resets the per-tick particle counter. shouldRenderTnt and shouldCreateParticle read that
 * count and the preference mode, letting everything through at 50 or fewer. All state is static
 * and shared by these methods. Counters start again when the client's level object changes, and an
 * optional debug line reports them at most every three seconds.
 */
package com.example.emoteselect.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.vehicle.minecart.MinecartTNT;

public final class TntOptimizer {
    /**
     * Mid-range render budget used once 150 or more TNT are nearby; below that the budget is 150.
     */
    private static final int NEAR_TNT_REDUCED = 130;
    private static final double NEAR_DISTANCE_SQ = 24.0 * 24.0;
    private static final double MID_DISTANCE_SQ = 144.0 * 144.0;
    /**
     * Length of a render counting window, 8 ms in System.nanoTime units; renderedTnt and culledTnt
     * count only within the current window.
     */
    private static final long FRAME_RESET_NANOS = 8_000_000L;
    private static final long DEBUG_INTERVAL_MILLIS = 3_000L;

    private static int nearbyTnt;
    private static int renderedTnt;
    private static int culledTnt;
    private static int explosionParticlesAllowed;
    private static int explosionParticlesSkipped;
    private static int explosionParticlesThisTick;
    private static long lastFrameResetNanos;
    private static long lastDebugMillis;
    /**
     * Held only for an identity comparison, so a different level instance, even one equal in
     * content, resets the counters.
     */
    private static Object trackedLevel;

    private TntOptimizer() {
    }

    public static void tick(Minecraft client) {
        explosionParticlesThisTick = 0;
        // Without a level or player nothing can be measured; the count drops to 0 so both filters
        // let everything through.
        if (client.level == null || client.player == null) {
            nearbyTnt = 0;
            trackedLevel = null;
            return;
        }

        if (trackedLevel != client.level) {
            trackedLevel = client.level;
            nearbyTnt = 0;
            renderedTnt = 0;
            culledTnt = 0;
            explosionParticlesAllowed = 0;
            explosionParticlesSkipped = 0;
            lastFrameResetNanos = 0L;
            lastDebugMillis = 0L;
        }

        int count = 0;
        for (Entity entity : client.level.entitiesForRendering()) {
            // 256 * 256 = 65536 is the squared radius, which avoids a square root per entity.
            if ((entity instanceof PrimedTnt || entity instanceof MinecartTNT) && entity.distanceToSqr(client.player) <= 256.0 * 256.0) {
                count++;
            }
        }
        nearbyTnt = count;
        debugIfNeeded();
    }

    public static boolean shouldRenderTnt(EntityRenderState state) {
        EmoteSelectPreferences.TntOptimizerMode mode = EmoteSelectPreferences.tntOptimizerMode();
        // At 50 or fewer nearby TNT no culling happens and no counters move.
        if (mode == EmoteSelectPreferences.TntOptimizerMode.OFF || nearbyTnt <= 50) {
            return true;
        }
        resetRenderWindowIfNeeded();
        double distanceSq = state.distanceToCameraSq;
        int budget = tntBudget(mode);

        // Within 24 blocks TNT is always drawn, past 144 blocks it is always culled, and in
        // between it is drawn only while the window's budget lasts. With 200 nearby TNT the budget
        // is 130, so the 131st mid-range TNT in one 8 ms window is culled.
        boolean render = distanceSq <= NEAR_DISTANCE_SQ || (distanceSq <= MID_DISTANCE_SQ && renderedTnt < budget);
        if (render) {
            renderedTnt++;
        } else {
            culledTnt++;
        }
        return render;
    }

    public static boolean shouldCreateParticle(ParticleOptions options) {
        EmoteSelectPreferences.TntOptimizerMode mode = EmoteSelectPreferences.tntOptimizerMode();
        if (mode == EmoteSelectPreferences.TntOptimizerMode.OFF || nearbyTnt <= 50 || !isExplosionParticle(options)) {
            return true;
        }
        int limit = 28;
        // The counter is compared before it is incremented, so calls seeing 0 through 27 pass: 28
        // particles per tick, and the 29th is skipped. tick sets it back to 0.
        if (explosionParticlesThisTick++ < limit) {
            explosionParticlesAllowed++;
            return true;
        }
        explosionParticlesSkipped++;
        return false;
    }

    private static int tntBudget(EmoteSelectPreferences.TntOptimizerMode mode) {
        // For example, 149 nearby gives a budget of 150, while 150 gives 130.
        if (nearbyTnt >= 150) {
            return NEAR_TNT_REDUCED;
        }
        return 150;
    }

    private static boolean isExplosionParticle(ParticleOptions options) {
        if (options == null) {
            return false;
        }
        ParticleType<?> type = options.getType();
        return type == ParticleTypes.EXPLOSION
                || type == ParticleTypes.EXPLOSION_EMITTER
                || type == ParticleTypes.LARGE_SMOKE
                || type == ParticleTypes.SMOKE
                || type == ParticleTypes.POOF
                || type == ParticleTypes.CLOUD;
    }

    private static void resetRenderWindowIfNeeded() {
        long now = System.nanoTime();
        // The first call after a reset of lastFrameResetNanos to 0 starts a fresh window because
        // the difference is large.
        if (now - lastFrameResetNanos >= FRAME_RESET_NANOS) {
            renderedTnt = 0;
            culledTnt = 0;
            lastFrameResetNanos = now;
        }
    }

    private static void debugIfNeeded() {
        if (!EmoteSelectPreferences.tntOptimizerDebug()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Both the skip and the print are throttled to one every 3000 ms of wall-clock time.
        if (now - lastDebugMillis < DEBUG_INTERVAL_MILLIS) {
            return;
        }
        lastDebugMillis = now;
        System.out.println("TNT Optimizer: Mode: " + EmoteSelectPreferences.tntOptimizerMode().label()
                + " Nearby TNT: " + nearbyTnt
                + " Rendered TNT: " + renderedTnt
                + " Culled TNT: " + culledTnt
                + " Explosion particles allowed: " + explosionParticlesAllowed
                + " Explosion particles skipped: " + explosionParticlesSkipped);
        // Particle totals are cleared after printing, so each report covers only the time since
        // the previous one.
        explosionParticlesAllowed = 0;
        explosionParticlesSkipped = 0;
    }
}
