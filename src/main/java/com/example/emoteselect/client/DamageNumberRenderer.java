/*
 * Shows floating heart-count labels above living entities the local player hits, working out the
 * damage on the client from each entity's health change. tick records a pending hit on each fresh
 * press of the attack key while aiming at a living entity. It later turns that hit into a label
 * once the entity's health has dropped, and it discards expired entries. submit draws the current
 * labels relative to the camera. Two static lists and an edge flag are shared between these
 * methods, and all of them are reset whenever there is no player or level, or the widget is
 * disabled.
 */
package com.example.emoteselect.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class DamageNumberRenderer {
    /**
     * Packed block and sky light at maximum, so labels draw at full brightness whatever the
     * surrounding light.
     */
    private static final int FULL_BRIGHT = 0x00f000f0;

    private static final List<PendingHit> PENDING = new ArrayList<>();
    private static final List<DamageNumber> NUMBERS = new ArrayList<>();
    /**
     * Attack-key state from the previous tick. Comparing it with the current state detects a new
     * press, so holding the key records one hit rather than one per tick.
     */
    private static boolean attackWasDown;

    private DamageNumberRenderer() {
    }

    public static void tick(Minecraft client) {
        if (client.player == null || client.level == null || !EmoteSelectPreferences.isUiWidgetEnabled(UiWidget.DAMAGE_NUMBERS.id())) {
            PENDING.clear();
            NUMBERS.clear();
            attackWasDown = false;
            return;
        }

        boolean attackDown = client.options.keyAttack.isDown();
        // Health is captured at the moment of the press to serve as the baseline for measuring the
        // drop. The label anchor is fixed 0.25 blocks above the top of the bounding box at that
        // moment and does not follow the entity afterwards. The hit stays pending for 12 game
        // ticks.
        if (attackDown && !attackWasDown && client.hitResult instanceof EntityHitResult hit
                && hit.getEntity() instanceof LivingEntity living && living.isAlive()) {
            PENDING.add(new PendingHit(
                    living.getId(),
                    living.getHealth(),
                    living.getX(),
                    living.getY() + living.getBbHeight() + 0.25,
                    living.getZ(),
                    client.level.getGameTime() + 12L
            ));
        }
        attackWasDown = attackDown;

        checkPending(client);
        // A label starting at tick t is removed once more than 32 ticks have passed, so its age
        // reaches 32 at most, where the fade is zero.
        NUMBERS.removeIf(number -> client.level.getGameTime() - number.startTick() > 32L);
    }

    public static void submit(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector collector) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || levelRenderState.cameraRenderState == null || NUMBERS.isEmpty()) {
            return;
        }

        CameraRenderState camera = levelRenderState.cameraRenderState;
        long gameTime = client.level.getGameTime();

        // Iterates a copy, so changes to NUMBERS cannot disturb the loop.
        for (DamageNumber number : List.copyOf(NUMBERS)) {
            float age = gameTime - number.startTick();
            // Positions are made relative to the camera and rise 0.035 blocks per tick of age. Age
            // uses whole game ticks, so the motion steps once per tick rather than moving
            // smoothly.
            Vec3 marker = new Vec3(
                    number.x() - camera.pos.x(),
                    number.y() + age * 0.035 - camera.pos.y(),
                    number.z() - camera.pos.z()
            );
            submitLabel(poseStack, collector, camera, number.text(), marker, age);
        }
    }

    private static void checkPending(Minecraft client) {
        Iterator<PendingHit> iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            PendingHit pending = iterator.next();
            // An entity that has unloaded or died and been removed fails the instanceof check and
            // falls through to the expiry test.
            Entity entity = client.level.getEntity(pending.entityId());
            if (entity instanceof LivingEntity living) {
                // The health drop is halved because one heart equals two health points. For
                // example, 20 falling to 13 gives 7, shown as "3.5♥". Drops of 0.05 or less, and
                // any healing, never produce a label.
                float damage = pending.healthBefore() - living.getHealth();
                if (damage > 0.05f) {
                    NUMBERS.add(new DamageNumber(formatDamage(damage / 2.0f) + "♥", pending.x(), pending.y(), pending.z(), client.level.getGameTime()));
                    iterator.remove();
                    continue;
                }
            }
            // A hit is dropped only once game time is strictly greater than its expiry tick, so
            // damage is watched for up to 13 ticks after the press.
            if (client.level.getGameTime() > pending.expireTick()) {
                iterator.remove();
            }
        }
    }

    private static void submitLabel(PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera, String text, Vec3 marker, float age) {
        Minecraft client = Minecraft.getInstance();
        // Fades linearly from 1 at age 0 to 0 at age 32. At age 16, fade is 0.5, which gives an
        // alpha of 128 in the top byte.
        float fade = Math.max(0.0f, 1.0f - (age / 32.0f));
        int alpha = Math.round(255.0f * fade) << 24;
        FormattedCharSequence sequence = FormattedCharSequence.forward(text, Style.EMPTY.withColor(0xff6868));
        float width = client.font.width(text);
        // The label grows as it ages, from scale 0.025 at first to 0.0314 at age 32.
        float scale = 0.025f + (age * 0.0002f);

        poseStack.pushPose();
        poseStack.translate(marker.x, marker.y, marker.z);
        // Turns the label to face the camera. The negative y scale flips it upright, because font
        // coordinates grow downward.
        poseStack.mulPose(camera.orientation);
        poseStack.scale(scale, -scale, scale);
        // The first call draws a dark copy offset one unit right and down, acting as an outline
        // behind the text. The second draws the red text centred on the marker with the font's own
        // shadow enabled.
        collector.submitText(poseStack, -width / 2.0f + 1.0f, 1.0f, sequence, false, Font.DisplayMode.NORMAL, FULL_BRIGHT, alpha | 0x005070c, 0, 0);
        collector.submitText(poseStack, -width / 2.0f, 0.0f, sequence, true, Font.DisplayMode.NORMAL, FULL_BRIGHT, alpha | 0x00ff6868, 0, 0);
        poseStack.popPose();
    }

    private static String formatDamage(float damage) {
        // Values of 10 or more are rounded to a whole number, so 12.4 shows as "12"; smaller
        // values keep one decimal, such as "3.5".
        return damage >= 10.0f ? String.valueOf(Math.round(damage)) : String.format(Locale.ROOT, "%.1f", damage);
    }

    /**
     * A hit awaiting a health drop: the entity id, its health when attacked, the label anchor, and
     * the game tick after which it is discarded.
     */
    private record PendingHit(int entityId, float healthBefore, double x, double y, double z, long expireTick) {
    }

    /**
     * A visible label: its text, world position and the game tick it appeared, which age is
     * measured from.
     */
    private record DamageNumber(String text, double x, double y, double z, long startTick) {
    }
}
