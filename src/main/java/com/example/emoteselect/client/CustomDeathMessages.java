/*
 * Holds a fixed catalogue of death-message definitions. Each one pairs a short id with a
 * translation key, a category, the placeholder tokens its text may use, and an English preview
 * that also serves as its default template. Two lookup maps, one keyed by translation key and one
 * by id, are built from the same list when the class loads. filtered narrows the list for a search
 * text and category choice, byTranslationKey and byId resolve single entries, and template prefers
 * the user's saved text over the default.
 */
package com.example.emoteselect.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public final class CustomDeathMessages {
    /**
     * Shared placeholder lists that the def calls reuse. An entry's list names the tokens its
     * template may contain: the item variants take all three tokens, while entries with no killer,
     * such as wither, dragon_breath and explosion, take only %player%.
     */
    private static final List<String> PLAYER = List.of("%player%");
    private static final List<String> PLAYER_KILLER = List.of("%player%", "%killer%");
    private static final List<String> PLAYER_KILLER_ITEM = List.of("%player%", "%killer%", "%item%");

    /**
     * Order here is the order all() returns, but filtered re-sorts its result by translation key.
     * Every id and every translation key must be unique, because the toMap collectors below throw
     * IllegalStateException on a duplicate, and that would fail class initialisation.
     */
    private static final List<CustomDeathMessageDefinition> DEFINITIONS = List.of(
            def("generic", "death.attack.generic", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% died"),
            def("fall", "death.attack.fall", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% hit the ground too hard"),
            def("fell_accident", "death.fell.accident.generic", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% fell from a high place"),
            def("lava", "death.attack.lava", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% tried to swim in lava"),
            def("in_fire", "death.attack.inFire", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% went up in flames"),
            def("on_fire", "death.attack.onFire", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% burned to death"),
            def("drown", "death.attack.drown", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% drowned"),
            def("starve", "death.attack.starve", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% starved to death"),
            def("cactus", "death.attack.cactus", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% was pricked to death"),
            def("sweet_berry_bush", "death.attack.sweetBerryBush", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% was poked to death by a sweet berry bush"),
            def("freeze", "death.attack.freeze", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% froze to death"),
            def("lightning", "death.attack.lightningBolt", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% was struck by lightning"),
            def("hot_floor", "death.attack.hotFloor", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% discovered the floor was lava"),
            def("in_wall", "death.attack.inWall", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% suffocated in a wall"),
            def("cramming", "death.attack.cramming", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% was squished too much"),
            def("out_of_world", "death.attack.outOfWorld", CustomDeathMessageDefinition.Category.ENVIRONMENT, PLAYER, "%player% fell out of the world"),

            def("mob", "death.attack.mob", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was slain by %killer%"),
            def("arrow", "death.attack.arrow", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was shot by %killer%"),
            def("fireball", "death.attack.fireball", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was fireballed by %killer%"),
            def("thrown", "death.attack.thrown", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was pummeled by %killer%"),
            def("trident", "death.attack.trident", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was impaled by %killer%"),
            def("sting", "death.attack.sting", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was stung to death by %killer%"),
            def("magic", "death.attack.magic", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was killed by magic from %killer%"),
            def("wither", "death.attack.wither", CustomDeathMessageDefinition.Category.MOBS, PLAYER, "%player% withered away"),
            def("wither_skull", "death.attack.witherSkull", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was shot by a skull from %killer%"),
            def("dragon_breath", "death.attack.dragonBreath", CustomDeathMessageDefinition.Category.MOBS, PLAYER, "%player% was roasted in dragon breath"),
            def("sonic_boom", "death.attack.sonic_boom", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER, "%player% was obliterated by a sonic boom from %killer%"),
            def("sonic_boom_item", "death.attack.sonic_boom.item", CustomDeathMessageDefinition.Category.MOBS, PLAYER_KILLER_ITEM, "%player% was obliterated by a sonic boom from %killer% using %item%"),

            def("player", "death.attack.player", CustomDeathMessageDefinition.Category.PLAYERS, PLAYER_KILLER, "%player% was slain by %killer%"),
            def("player_item", "death.attack.player.item", CustomDeathMessageDefinition.Category.PLAYERS, PLAYER_KILLER_ITEM, "%player% was slain by %killer% using %item%"),
            def("arrow_item", "death.attack.arrow.item", CustomDeathMessageDefinition.Category.PLAYERS, PLAYER_KILLER_ITEM, "%player% was shot by %killer% using %item%"),
            def("fireball_item", "death.attack.fireball.item", CustomDeathMessageDefinition.Category.PLAYERS, PLAYER_KILLER_ITEM, "%player% was fireballed by %killer% using %item%"),
            def("thrown_item", "death.attack.thrown.item", CustomDeathMessageDefinition.Category.PLAYERS, PLAYER_KILLER_ITEM, "%player% was pummeled by %killer% using %item%"),
            def("trident_item", "death.attack.trident.item", CustomDeathMessageDefinition.Category.PLAYERS, PLAYER_KILLER_ITEM, "%player% was impaled by %killer% using %item%"),
            def("indirect_magic", "death.attack.indirectMagic", CustomDeathMessageDefinition.Category.PLAYERS, PLAYER_KILLER, "%player% was killed by %killer% using magic"),
            def("indirect_magic_item", "death.attack.indirectMagic.item", CustomDeathMessageDefinition.Category.PLAYERS, PLAYER_KILLER_ITEM, "%player% was killed by %killer% using %item%"),

            def("explosion", "death.attack.explosion", CustomDeathMessageDefinition.Category.SPECIAL, PLAYER, "%player% blew up"),
            def("explosion_player", "death.attack.explosion.player", CustomDeathMessageDefinition.Category.SPECIAL, PLAYER_KILLER, "%player% was blown up by %killer%"),
            def("bad_respawn_point", "death.attack.badRespawnPoint.message", CustomDeathMessageDefinition.Category.SPECIAL, PLAYER, "%player% was killed by Intentional Game Design")
    );

    /**
     * Must stay below DEFINITIONS because static fields initialise in textual order. If these were
     * declared above the list, they would stream a field that is still null.
     */
    private static final Map<String, CustomDeathMessageDefinition> BY_KEY = DEFINITIONS.stream()
            .collect(Collectors.toMap(CustomDeathMessageDefinition::translationKey, Function.identity()));
    private static final Map<String, CustomDeathMessageDefinition> BY_ID = DEFINITIONS.stream()
            .collect(Collectors.toMap(CustomDeathMessageDefinition::id, Function.identity()));

    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private CustomDeathMessages() {
    }

    /**
     * Returns the List.of list itself, so a caller that tries to add or remove entries gets
     * UnsupportedOperationException.
     */
    public static List<CustomDeathMessageDefinition> all() {
        return DEFINITIONS;
    }

    public static List<CustomDeathMessageDefinition> filtered(String search, CustomDeathMessageDefinition.Category category) {
        // A null search is treated as empty, and an empty needle matches everything. Trimming
        // makes "  lava " behave like "lava", and Locale.ROOT keeps lowercasing independent of the
        // user's language settings.
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        List<CustomDeathMessageDefinition> result = new ArrayList<>();
        // A definition is kept when its category matches, where a null category means any
        // category. When the needle is not empty, it must also appear in the id, the lowercased
        // key or the lowercased preview. For example, "berry" with ENVIRONMENT keeps only
        // sweet_berry_bush.
        for (CustomDeathMessageDefinition definition : DEFINITIONS) {
            if (category != null && definition.category() != category) {
                continue;
            }
            // The id is compared as stored, without lowercasing. Keys carry camelCase, so "infire"
            // misses the id in_fire but matches the lowercased key death.attack.infire.
            if (!needle.isEmpty()
                    && !definition.id().contains(needle)
                    && !definition.translationKey().toLowerCase(Locale.ROOT).contains(needle)
                    && !definition.originalPreview().toLowerCase(Locale.ROOT).contains(needle)) {
                continue;
            }
            result.add(definition);
        }
        // Uses natural String order, so a key that is a prefix of another sorts first:
        // death.attack.arrow comes before death.attack.arrow.item. The result is a new ArrayList
        // on each call.
        result.sort(Comparator.comparing(CustomDeathMessageDefinition::translationKey));
        return result;
    }

    /**
     * Exact, case-sensitive match on the translation key; an unknown key yields null.
     */
    public static CustomDeathMessageDefinition byTranslationKey(String key) {
        return BY_KEY.get(key);
    }

    /**
     * Exact match on the short id; an unknown id yields null.
     */
    public static CustomDeathMessageDefinition byId(String id) {
        return BY_ID.get(id);
    }

    /**
     * Falls back to the default template when the saved text is blank, meaning empty or whitespace
     * only. The preference call must not return null, since isBlank is called on its result
     * directly.
     */
    public static String template(CustomDeathMessageDefinition definition) {
        String custom = EmoteSelectPreferences.customDeathMessageTemplate(definition.id());
        return custom.isBlank() ? definition.defaultTemplate() : custom;
    }

    /**
     * Builds a definition from the table row.
     */
    private static CustomDeathMessageDefinition def(
            String id,
            String key,
            CustomDeathMessageDefinition.Category category,
            List<String> placeholders,
            String preview
    ) {
        // The preview string is passed twice, so both text components of the definition start with
        // the same English sentence.
        return new CustomDeathMessageDefinition(id, key, category, placeholders, preview, preview);
    }
}
