/*
 * Tracks which saved tree area the local player stands in and runs the in-world corner picking
 * used to create or reshape an area. A block-attack hook feeds clicks into a small state machine
 * held in selection. The per-tick entry point first lets Escape cancel that selection, then
 * advances any pending title or outline preview, then checks the player's position against stored
 * areas for the current world scope and dimension. Entering an area shows its enter title locally,
 * asks the server to show it too, and plays its sound; leaving into no area shows the exit title
 * when enabled. Previews close the open screen and reopen the given one when their deadline tick
 * passes.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.network.TreeAreaTitlePayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;

public final class TreeAreaManager {

    /**
     * Non-null while the player is picking corners; its step decides what the next block attack
     * does.
     */
    private static Selection selection;
    /**
     * Area the player was last found in; compared by id, so a reloaded copy of the same area does
     * not retrigger titles.
     */
    private static TreeArea currentArea;
    /**
     * Compared by identity only, so a new level object resets membership even in the same
     * dimension.
     */
    private static Object trackedLevel;
    private static String trackedDimension = "";
    /**
     * Game tick before which membership is not checked; set four ticks ahead after a level or
     * dimension change, and to the switch tick itself otherwise, which adds no delay.
     */
    private static long lastAreaSwitchTick;
    private static TreeArea.Draft previewDraft;
    private static ScreenReturn returnAfterPreview;
    /**
     * Game tick at which the preview ends; zero or below means no preview is running.
     */
    private static long previewUntilTick;
    /**
     * Next game tick at which the outline particles are spawned again.
     */
    private static long nextParticleTick;
    /**
     * Escape state from the previous tick, used to detect a fresh press.
     */
    private static boolean escapeWasDown;

    private TreeAreaManager() {
    }

    /**
     * Returning FAIL cancels the block attack, so a corner click does not start breaking the
     * block; server-side calls and clicks outside a selection pass through unchanged.
     */
    public static void register() {
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (world.isClientSide() && handleBlockSelection(pos)) {
                return InteractionResult.FAIL;
            }
            return InteractionResult.PASS;
        });
    }

    /**
     * Called once per client tick. With no player or level, area tracking and any selection are
     * dropped so nothing carries into the next world, while preview fields are left as they are
     * and not advanced.
     */
    public static void tick(Minecraft client) {
        if (client.player == null || client.level == null) {
            currentArea = null;
            trackedLevel = null;
            trackedDimension = "";
            selection = null;
            escapeWasDown = false;
            return;
        }

        tickSelectionCancel(client);
        tickPreview(client);
        tickMembership(client);
    }

    public static void startNewSelection() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            return;
        }

        // Starts a fresh two-click pick with no draft; closing the screen lets the player click
        // blocks in the world.
        selection = new Selection(null, null, 0, 0, SelectionStep.NEW_FIRST);
        client.gui.setScreen(null);
    }

    /**
     * Moves one corner of an existing draft: when first is true the corner at maxX - 1, maxZ - 1
     * is kept, otherwise the min corner is kept. The original is handed back to the editor
     * afterwards.
     */
    public static void redefine(TreeArea.Draft draft, TreeArea original, boolean first) {
        selection = new Selection(draft, original, 0, 0,
                first ? SelectionStep.POSITION_ONE : SelectionStep.POSITION_TWO);
        Minecraft.getInstance().gui.setScreen(null);
    }

    public static boolean selecting() {
        return selection != null;
    }

    /**
     * Returns the translated prompt for whichever corner the next click sets, or an empty string
     * when no selection is active.
     */
    public static String selectionHint() {
        if (selection == null) {
            return "";
        }
        return ClientTranslations.get(selection.step() == SelectionStep.NEW_SECOND
                || selection.step() == SelectionStep.POSITION_TWO ? "areas.select_pos_2" : "areas.select_pos_1");
    }

    /**
     * Shows the draft's enter or exit title and closes the screen; the screen comes back five
     * ticks after the title's duration. Without a level the deadline stays zero, so tickPreview
     * never reopens the screen.
     */
    public static void previewTitle(TreeArea.Draft draft, boolean exit, ScreenReturn screen) {
        if (draft == null) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        TreeArea preview = draft.area();
        TreeAreaTitleRenderer.show(preview, exit, screen);
        playSound(preview);
        returnAfterPreview = screen;
        previewUntilTick = client.level == null ? 0 : client.level.getGameTime() + TreeAreaTitleRenderer.DURATION_TICKS + 5;
        client.gui.setScreen(null);
    }

    /**
     * Shows the draft's outline as particles for 160 ticks with the screen closed;
     * nextParticleTick is zeroed so the first outline appears on the next tick.
     */
    public static void previewArea(TreeArea.Draft draft, ScreenReturn screen) {
        if (draft == null) {
            return;
        }
        Minecraft client = Minecraft.getInstance();
        previewDraft = draft;
        returnAfterPreview = screen;
        previewUntilTick = client.level == null ? 0 : client.level.getGameTime() + 160;
        nextParticleTick = 0;
        client.gui.setScreen(null);
    }

    public static void previewSound(TreeArea.Draft draft) {
        if (draft != null) {
            playSound(draft.area());
        }
    }

    /**
     * Stores the draft's area unless TreeAreaStorage.overlaps rejects it, which also covers empty
     * or inverted bounds. On rejection an error title is shown and nothing is written.
     */
    public static boolean save(TreeArea.Draft draft) {
        if (draft == null) {
            return false;
        }
        TreeArea area = draft.area();
        if (TreeAreaStorage.overlaps(area)) {
            TreeAreaTitleRenderer.showError();
            return false;
        }
        TreeAreaStorage.save(area);
        return true;
    }

    /**
     * Clearing currentArea when it is the deleted area stops tickMembership from later showing
     * that area's exit title.
     */
    public static void delete(TreeArea area) {
        if (area != null) {
            TreeAreaStorage.delete(area.id());
            if (currentArea != null && currentArea.id().equals(area.id())) {
                currentArea = null;
            }
        }
    }

    /**
     * Consumes a block attack while a selection is active, returning true so the attack is
     * cancelled. Bounds are stored with an exclusive max, so each max is the clicked block plus
     * one. Example for a new area: a first click at x 5 and a second at x 2 give minX 2 and maxX
     * 6, covering blocks 2 through 5.
     */
    private static boolean handleBlockSelection(BlockPos pos) {
        if (selection == null || pos == null) {
            return false;
        }
        Minecraft client = Minecraft.getInstance();
        // With no level the pick cannot finish, so it is dropped, but the click is still
        // swallowed.
        if (client.level == null) {
            selection = null;
            return true;
        }

        // The first corner of a new area is only remembered; the area is built on the second
        // click.
        if (selection.step() == SelectionStep.NEW_FIRST) {
            selection = new Selection(selection.draft(), selection.original(), pos.getX(), pos.getZ(), SelectionStep.NEW_SECOND);
            return true;
        }

        TreeArea.Draft draft = selection.draft();
        TreeArea original = selection.original();
        if (draft == null) {
            // The bounds passed here are overwritten below with normalized min and max, because
            // this branch falls through to the shared code after the chain.
            draft = new TreeArea.Draft(UUID.randomUUID().toString(), EmoteSelectPreferences.worldScope(),
                    client.level.dimension().identifier().toString(), ClientTranslations.get("areas.new_area"),
                    selection.x(), pos.getX() + 1, selection.z(), pos.getZ() + 1,
                    ClientTranslations.get("areas.new_area"), "", -1, 0xFFB8C7E6, TreeArea.Style.TREE,
                    TreeArea.Animation.FADE, "", false,
                    ClientTranslations.get("areas.default_exit_title"), "", -1, 0xFFB8C7E6);
        } else if (selection.step() == SelectionStep.POSITION_ONE) {
            draft.scope = EmoteSelectPreferences.worldScope();
            draft.dimension = client.level.dimension().identifier().toString();
            // The kept corner is the last block inside the area, one less than the exclusive max.
            // Example: minX 0, maxX 10 and a click at x 15 keep x 9, giving minX 9 and maxX 16.
            int fixedX = draft.maxX - 1;
            int fixedZ = draft.maxZ - 1;
            draft.minX = Math.min(pos.getX(), fixedX);
            draft.maxX = Math.max(pos.getX(), fixedX) + 1;
            draft.minZ = Math.min(pos.getZ(), fixedZ);
            draft.maxZ = Math.max(pos.getZ(), fixedZ) + 1;
            selection = null;
            client.gui.setScreen(new TreeAreaEditorScreen(new TreeAreasScreen(), draft, original));
            return true;
        } else if (selection.step() == SelectionStep.POSITION_TWO) {
            draft.scope = EmoteSelectPreferences.worldScope();
            draft.dimension = client.level.dimension().identifier().toString();
            // Here the min corner is kept and the click replaces the opposite one.
            int fixedX = draft.minX;
            int fixedZ = draft.minZ;
            draft.minX = Math.min(fixedX, pos.getX());
            draft.maxX = Math.max(fixedX, pos.getX()) + 1;
            draft.minZ = Math.min(fixedZ, pos.getZ());
            draft.maxZ = Math.max(fixedZ, pos.getZ()) + 1;
            selection = null;
            client.gui.setScreen(new TreeAreaEditorScreen(new TreeAreasScreen(), draft, original));
            return true;
        }
        // Reached on the second click of a new pick; the editor opens with no original because
        // nothing is stored yet.
        draft.scope = EmoteSelectPreferences.worldScope();
        draft.dimension = client.level.dimension().identifier().toString();
        draft.minX = Math.min(selection.x(), pos.getX());
        draft.maxX = Math.max(selection.x(), pos.getX()) + 1;
        draft.minZ = Math.min(selection.z(), pos.getZ());
        draft.maxZ = Math.max(selection.z(), pos.getZ()) + 1;
        selection = null;
        client.gui.setScreen(new TreeAreaEditorScreen(new TreeAreasScreen(), draft, null));
        return true;
    }

    private static void tickMembership(Minecraft client) {
        String dimension = client.level.dimension().identifier().toString();
        // A changed level or dimension forgets the current area without showing an exit title, and
        // waits four ticks before the first check.
        if (trackedLevel != client.level || !trackedDimension.equals(dimension)) {
            trackedLevel = client.level;
            trackedDimension = dimension;
            currentArea = null;
            lastAreaSwitchTick = client.level.getGameTime() + 4;
        }

        long now = client.level.getGameTime();
        if (now < lastAreaSwitchTick) {
            return;
        }

        // When stored areas overlap, the first one in storage order that contains the position
        // wins.
        TreeArea next = areaAt(client.player.getX(), client.player.getZ(), dimension);
        if (sameArea(currentArea, next)) {
            return;
        }

        TreeArea previous = currentArea;
        currentArea = next;
        lastAreaSwitchTick = now;
        // Moving straight from one area into another shows only the new area's enter title. The
        // exit title appears only when leaving into no area, and only entering plays a sound.
        if (next != null) {
            TreeAreaTitleRenderer.show(next, false, null);
            broadcastTitle(next, false);
            playSound(next);
        } else if (previous != null && previous.exitEnabled()) {
            TreeAreaTitleRenderer.show(previous, true, null);
            broadcastTitle(previous, true);
        }
    }

    /**
     * Asks the server to show the same title. This is sent only when the connection accepts this
     * payload type and the title or subtitle has text; colors follow the enter or exit side.
     */
    private static void broadcastTitle(TreeArea area, boolean exit) {
        if (area == null || !ClientPlayNetworking.canSend(TreeAreaTitlePayload.TYPE)) {
            return;
        }
        String title = exit ? area.exitTitle() : area.enterTitle();
        String subtitle = exit ? area.exitSubtitle() : area.enterSubtitle();
        if ((title == null || title.isBlank()) && (subtitle == null || subtitle.isBlank())) {
            return;
        }
        ClientPlayNetworking.send(new TreeAreaTitlePayload(0, title, subtitle, exit ? area.exitTitleColor() : area.enterTitleColor(),
                exit ? area.exitSubtitleColor() : area.enterSubtitleColor(), area.style().name(), area.animation().name()));
    }

    /**
     * Escape is polled from the window each tick, not through a screen. The held state is reset
     * whenever no selection exists.
     */
    private static void tickSelectionCancel(Minecraft client) {
        if (selection == null) {
            escapeWasDown = false;
            return;
        }

        // Cancel on the press edge only
        boolean down = InputConstants.isKeyDown(client.getWindow(), InputConstants.KEY_ESCAPE);
        if (down && !escapeWasDown) {
            selection = null;
        }
        escapeWasDown = down;
    }

    /**
     * Searches only areas of the current world scope and the given dimension, in storage order.
     */
    private static TreeArea areaAt(double x, double z, String dimension) {
        List<TreeArea> areas = TreeAreaStorage.areas(EmoteSelectPreferences.worldScope(), dimension);
        for (TreeArea area : areas) {
            if (area.contains(x, z)) {
                return area;
            }
        }
        return null;
    }

    /**
     * Returns true when both are null or both carry the same id.
     */
    private static boolean sameArea(TreeArea left, TreeArea right) {
        if (left == right) {
            return true;
        }
        return left != null && right != null && left.id().equals(right.id());
    }

    /**
     * Once the deadline passes, all preview state is cleared, and the saved screen reopens only if
     * no other screen has been opened meanwhile. A title preview leaves previewDraft as it is, so
     * an outline already running keeps going until the new deadline.
     */
    private static void tickPreview(Minecraft client) {
        if (previewUntilTick <= 0 || client.level == null) {
            return;
        }
        long now = client.level.getGameTime();
        if (previewDraft != null && now >= nextParticleTick) {
            spawnOutline(client, previewDraft.area());
            nextParticleTick = now + 5;
        }
        if (now >= previewUntilTick) {
            ScreenReturn screen = returnAfterPreview;
            previewDraft = null;
            returnAfterPreview = null;
            previewUntilTick = 0;
            if (screen != null && client.gui.screen() == null) {
                client.gui.setScreen(screen.screen());
            }
        }
    }

    /**
     * Spaces particles so one pass puts about 96 positions on the perimeter. Example: a 100 by 50
     * area has perimeter 300 and step ceil(300 / 96) = 4. That gives 26 x positions drawn on both
     * z edges and 13 z positions drawn on both x edges, 78 particles. The height follows the
     * player rather than the ground.
     */
    private static void spawnOutline(Minecraft client, TreeArea area) {
        if (area == null || client.level == null || client.player == null) {
            return;
        }
        int perimeter = Math.max(1, (area.maxX() - area.minX()) * 2 + (area.maxZ() - area.minZ()) * 2);
        int step = Math.max(1, (int) Math.ceil(perimeter / 96.0));
        double y = client.player.getY() + 0.15;

        for (int x = area.minX(); x <= area.maxX(); x += step) {
            particle(client, x, y, area.minZ());
            particle(client, x, y, area.maxZ());
        }
        for (int z = area.minZ(); z <= area.maxZ(); z += step) {
            particle(client, area.minX(), y, z);
            particle(client, area.maxX(), y, z);
        }
    }

    /**
     * Offsets by half a block to center on the block column, with a slow upward drift.
     */
    private static void particle(Minecraft client, double x, double y, double z) {
        client.level.addParticle(ParticleTypes.END_ROD, x + 0.5, y, z + 0.5, 0.0, 0.03, 0.0);
    }

    /**
     * Plays nothing when the id is blank, does not parse, or is not a registered sound event;
     * volume and pitch are both 1.
     */
    private static void playSound(TreeArea area) {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || area == null || area.soundId() == null || area.soundId().isBlank()) {
            return;
        }
        var id = Identifier.tryParse(area.soundId());
        if (id == null) {
            return;
        }
        var sound = BuiltInRegistries.SOUND_EVENT.getValue(id);
        if (sound != null) {
            client.player.playSound(sound, 1.0F, 1.0F);
        }
    }

    /**
     * NEW steps build a new area from two clicks; POSITION steps move one corner of an existing
     * draft.
     */
    private enum SelectionStep {
        NEW_FIRST,
        NEW_SECOND,
        POSITION_ONE,
        POSITION_TWO
    }

    /**
     * x and z hold the first corner of a new pick and stay zero otherwise.
     */
    private record Selection(TreeArea.Draft draft, TreeArea original, int x, int z, SelectionStep step) {
    }

    /**
     * Wraps the screen to reopen when a preview ends.
     */
    public record ScreenReturn(Screen screen) {
    }
}
