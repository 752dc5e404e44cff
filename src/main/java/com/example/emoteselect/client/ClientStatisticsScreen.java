/*
 * Shows a read-only, searchable list of the local player's custom statistics in a centred panel of
 * at most eight rows. Opening the screen asks the server for fresh statistics. The list is rebuilt
 * from the player's stats on every frame, so values that arrive later appear without any refresh.
 * Typing narrows the rows by substring and resets scrolling to the top, while the wheel moves one
 * row at a time and the render clamps the offset. Closing opens a new settings screen instead of
 * returning to a stored parent.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundClientCommandPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.stats.Stats;
import org.lwjgl.glfw.GLFW;

public final class ClientStatisticsScreen extends Screen {
    /**
     * Filter text, at most 24 characters, matched case-insensitively against each formatted row.
     */
    private String search = "";
    /**
     * Whether the search box takes key and character input; every click sets it anew, true only
     * when the click lands inside the box.
     */
    private boolean focused;
    /**
     * Index of the first visible row; scrolling down may push it past the valid range until the
     * next render pulls it back.
     */
    private int scroll;

    protected ClientStatisticsScreen() {
        super(Component.literal(ClientTranslations.get("widget.statistics")));
    }

    @Override protected void init() {
        // Ask the server for up-to-date statistics.
        if (Minecraft.getInstance().getConnection() != null) {
            Minecraft.getInstance().getConnection().send(new ServerboundClientCommandPacket(ServerboundClientCommandPacket.Action.REQUEST_STATS));
        }
    }

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        extractTransparentBackground(g);
        // The 278x202 panel is centred horizontally; vertically it is centred but never starts
        // closer than 8 pixels to the top.
        int x = (width - 278) / 2;
        int y = Math.max(8, (height - 202) / 2);
        g.fillGradient(x, y, x + 278, y + 202, 0xF0070A12, 0xF0182034);
        g.outline(x, y, 278, 202, 0xFF65C7FF);
        g.text(font, ClientTranslations.get("widget.statistics"), x + 16, y + 13, 0xFFFFFFFF);
        g.fill(x + 16, y + 34, x + 262, y + 52, 0xAA0A0D14);
        g.outline(x + 16, y + 34, 246, 18, focused ? 0xFFFFFFFF : 0xFF4B5875);
        g.text(font, search.isEmpty() ? ClientTranslations.get("common.search") : search, x + 22, y + 39,
                search.isEmpty() ? 0xFF6F7B93 : 0xFFFFFFFF);
        // The scroll bound depends on the current filtered rows: with 22 rows max is 14, so scroll
        // stays in 0..14 and the last page shows rows 15 to 22; with 5 rows max is 0.
        List<String> lines = lines();
        int max = Math.max(0, lines.size() - 8);
        scroll = Math.max(0, Math.min(scroll, max));
        // The loop count stops at the end of the list, so at scroll 14 of 22 rows it draws min(8,
        // 8) = 8 rows, spaced 16 pixels apart from y+63.
        for (int i = 0; i < Math.min(8, lines.size() - scroll); i++) {
            int ly = y + 63 + i * 16;
            g.fill(x + 16, ly - 2, x + 262, ly + 12, 0x55171C29);
            g.text(font, lines.get(scroll + i), x + 22, ly, 0xFFE4ECFF);
        }
        // Shows the first visible row number over the row count; an empty result still reads 1/1
        // because of the max with 1.
        g.centeredText(font, (scroll + 1) + "/" + Math.max(1, lines.size()), x + 139, y + 186, 0xFF9AA8C7);
    }

    @Override public boolean mouseClicked(MouseButtonEvent event, boolean repeated) {
        int x = (width - 278) / 2;
        int y = Math.max(8, (height - 202) / 2);
        // Focus follows every click with any mouse button: a click inside the search box gains
        // focus and is consumed, and a click anywhere else drops focus and goes to the default
        // handling.
        focused = inside(event.x(), event.y(), x + 16, y + 34, 246, 18);
        return focused || super.mouseClicked(event, repeated);
    }

    @Override public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Each wheel event moves exactly one row whatever its amount, with negative sy scrolling
        // down; only the lower bound is enforced here.
        scroll = Math.max(0, scroll + (sy < 0 ? 1 : sy > 0 ? -1 : 0));
        return true;
    }

    @Override public boolean keyPressed(KeyEvent e) {
        if (focused) {
            // Backspace on an empty search falls through to the default handling.
            if (e.key() == GLFW.GLFW_KEY_BACKSPACE && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                scroll = 0;
                return true;
            }
            // Escape or Enter while typing only drops focus and keeps the screen open; a second
            // Escape reaches the default key handling.
            if (e.key() == GLFW.GLFW_KEY_ESCAPE || e.key() == GLFW.GLFW_KEY_ENTER) {
                focused = false;
                return true;
            }
        }
        return super.keyPressed(e);
    }

    @Override public boolean charTyped(CharacterEvent e) {
        // Characters are accepted only while focused, only if they are allowed in chat, and only
        // until the search holds 24 characters.
        if (focused && e.isAllowedChatCharacter() && search.length() < 24) {
            search += e.codepointAsString();
            scroll = 0;
            return true;
        }
        return super.charTyped(e);
    }

    @Override public boolean isPauseScreen() { return false; }

    @Override public void onClose() {
        Minecraft.getInstance().gui.setScreen(new UiSettingsScreen());
    }

    private List<String> lines() {
        Minecraft c = Minecraft.getInstance();
        // Without a player there are no stats to read, so a single message row is returned before
        // filtering and the search cannot hide it.
        if (c.player == null) return List.of(ClientTranslations.get("stats.no_world"));
        List<String> all = new ArrayList<>();
        all.add(ClientTranslations.get("stats.deaths", stat(c, Stats.DEATHS)));
        all.add(ClientTranslations.get("stats.player_kills", stat(c, Stats.PLAYER_KILLS)));
        all.add(ClientTranslations.get("stats.mob_kills", stat(c, Stats.MOB_KILLS)));
        all.add(ClientTranslations.get("stats.walked", meters(c, Stats.WALK_ONE_CM)));
        all.add(ClientTranslations.get("stats.sprinted", meters(c, Stats.SPRINT_ONE_CM)));
        all.add(ClientTranslations.get("stats.crouched", meters(c, Stats.CROUCH_ONE_CM)));
        all.add(ClientTranslations.get("stats.swum", meters(c, Stats.SWIM_ONE_CM)));
        all.add(ClientTranslations.get("stats.flown", meters(c, Stats.FLY_ONE_CM)));
        all.add(ClientTranslations.get("stats.climbed", meters(c, Stats.CLIMB_ONE_CM)));
        all.add(ClientTranslations.get("stats.fallen", meters(c, Stats.FALL_ONE_CM)));
        all.add(ClientTranslations.get("stats.elytra", meters(c, Stats.AVIATE_ONE_CM)));
        all.add(ClientTranslations.get("stats.boat", meters(c, Stats.BOAT_ONE_CM)));
        all.add(ClientTranslations.get("stats.minecart", meters(c, Stats.MINECART_ONE_CM)));
        all.add(ClientTranslations.get("stats.jumps", stat(c, Stats.JUMP)));
        all.add(ClientTranslations.get("stats.damage_dealt", stat(c, Stats.DAMAGE_DEALT)));
        all.add(ClientTranslations.get("stats.damage_taken", stat(c, Stats.DAMAGE_TAKEN)));
        all.add(ClientTranslations.get("stats.shield", stat(c, Stats.DAMAGE_BLOCKED_BY_SHIELD)));
        all.add(ClientTranslations.get("stats.animals", stat(c, Stats.ANIMALS_BRED)));
        all.add(ClientTranslations.get("stats.fish", stat(c, Stats.FISH_CAUGHT)));
        all.add(ClientTranslations.get("stats.villagers", stat(c, Stats.TRADED_WITH_VILLAGER)));
        // Both time statistics count game ticks at 20 per second and are shown as rounded seconds,
        // so 1210 ticks gives 60.5, which rounds to 61.
        all.add(ClientTranslations.get("stats.play_time", Math.round(stat(c, Stats.PLAY_TIME) / 20.0)));
        all.add(ClientTranslations.get("stats.time_since_death", Math.round(stat(c, Stats.TIME_SINCE_DEATH) / 20.0)));
        // The query and each row are lower-cased with the root locale, so matching does not depend
        // on the user's locale; an empty query returns the full list.
        String n = search.toLowerCase(Locale.ROOT);
        return n.isEmpty() ? all : all.stream().filter(s -> s.toLowerCase(Locale.ROOT).contains(n)).toList();
    }

    private static int stat(Minecraft client, Identifier stat) {
        // Reads from the custom statistics category of the player's local stats counter; callers
        // must make sure the player is not null, as lines() does.
        return client.player.getStats().getValue(Stats.CUSTOM.get(stat));
    }

    private static String meters(Minecraft client, Identifier stat) {
        // Distances are counted in centimetres, so 250 cm shows as 3m and 49 cm as 0m.
        return Math.round(stat(client, stat) / 100.0) + "m";
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open hit test: the left and top edges count as inside, and the right and bottom
        // edges do not.
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }
}
