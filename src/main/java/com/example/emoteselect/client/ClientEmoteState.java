/*
 * Keeps, per entity id, one running emote and a set of toggled cosmetics in static client-side
 * maps. start and toggleCosmetic write these maps. get hides finished emotes through
 * ActiveEmote.ended, while the cosmetic getters return what is stored. The predicates classify
 * types by a fixed set or an id prefix, which decides whether EmoteSelectClient.sendFromMenu
 * toggles or starts an emote.
 */
package com.example.emoteselect.client;

import com.example.emoteselect.EmoteType;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClientEmoteState {
    private static final Set<EmoteType> GEO_COSMETICS = EnumSet.of(
            EmoteType.HUHN_COSMETIC, EmoteType.STROHHUT, EmoteType.ROTE_JACKE, EmoteType.LAVA_WINGS,
            EmoteType.ENGEL_FLUEGEL, EmoteType.VOID_WING, EmoteType.BEE_PET, EmoteType.SCHILDKROETEN_PET,
            EmoteType.SLIME_PET, EmoteType.KANINCHEN_PET, EmoteType.DUCK_PET, EmoteType.DUCK_PET_YELLOW,
            EmoteType.ENGELS_RING, EmoteType.VOID_HALO);
    private static final Map<Integer, ActiveEmote> EMOTES = new HashMap<>();
    private static final Map<Integer, Map<EmoteType, ActiveEmote>> COSMETICS = new HashMap<>();

    private ClientEmoteState() {
    }

    public static ActiveEmote get(int entityId, long gameTime) {
        ActiveEmote active = EMOTES.get(entityId);
        // An ended emote is reported as null but stays in the map until it is replaced.
        return active == null || active.ended(gameTime) ? null : active;
    }

    public static Collection<ActiveEmote> getCosmetics(int entityId, long gameTime) {
        Map<EmoteType, ActiveEmote> cosmetics = COSMETICS.get(entityId);
        return cosmetics == null ? List.of() : cosmetics.values();
    }

    public static ActiveEmote getCosmetic(int entityId, EmoteType type, long gameTime) {
        Map<EmoteType, ActiveEmote> cosmetics = COSMETICS.get(entityId);
        return cosmetics == null ? null : cosmetics.get(type);
    }

    // A new emote replaces the running one; the same endless emote chosen again stops it.
    public static void start(int entityId, EmoteType type, long gameTime) {
        ActiveEmote running = get(entityId, gameTime);
        if (running != null && running.type() == type && type.infinite()) {
            EMOTES.remove(entityId);
        } else {
            EMOTES.put(entityId, new ActiveEmote(type, gameTime));
        }
    }

    public static void toggleCosmetic(int entityId, EmoteType type, long gameTime) {
        // The LinkedHashMap keeps cosmetics in the order they were switched on, and getCosmetics
        // iterates in that order.
        Map<EmoteType, ActiveEmote> cosmetics = COSMETICS.computeIfAbsent(entityId, id -> new LinkedHashMap<>());
        // A null from remove means the cosmetic was off, so it is switched on with a fresh start
        // tick; otherwise the removal switched it off.
        if (cosmetics.remove(type) == null) {
            cosmetics.put(type, new ActiveEmote(type, gameTime));
        }
    }

    public static boolean isCosmetic(EmoteType type) {
        return GEO_COSMETICS.contains(type) || isParticleCosmetic(type) || isAuraCosmetic(type)
                || type.id().startsWith("nametag_");
    }

    public static boolean isParticleCosmetic(EmoteType type) {
        return type.id().startsWith("particle_");
    }

    public static boolean isAuraCosmetic(EmoteType type) {
        return type.id().startsWith("aura_");
    }

    public static boolean isNametagStyleCosmetic(EmoteType type) {
        // Ids starting with nametag_mod_ and the flipping nametag are excluded from the style
        // group.
        return type.id().startsWith("nametag_") && !type.id().startsWith("nametag_mod_")
                && type != EmoteType.NAMETAG_FLIPPING;
    }

    public static int renderId(int entityId, EmoteType type) {
        // For example, entity 3 with ordinal 10 gives 778; pairs stay distinct while ordinals
        // remain below 256.
        return entityId * 256 + type.ordinal();
    }
}
