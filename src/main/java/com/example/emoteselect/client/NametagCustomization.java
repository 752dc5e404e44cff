/*
 * Supplies the choices for a nametag customizer: a set of icons built once from every
 * minecraft-namespace item in the item registry, and a fixed list of ten frames, each tied to an
 * item. Lookups by id return null when nothing matches, and the label helpers turn that null into
 * a translated none text. Both records turn their item id into an ItemStack through the shared
 * stack helper on each call.
 */
package com.example.emoteselect.client;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class NametagCustomization {
    /**
     * Stored id meaning no choice. Icon ids all contain the minecraft namespace prefix and no
     * frame uses this id, so lookups for it return null.
     */
    public static final String NONE = "none";
    /**
     * Filled on the first icons() call and reused afterwards, so the sort order by shown name is
     * the one from that first call.
     */
    private static List<Icon> cachedIcons;
    private static final List<Frame> FRAMES = List.of(
            frame("diamond", "minecraft:diamond"),
            frame("netherite_ingot", "minecraft:netherite_ingot"),
            frame("emerald", "minecraft:emerald"),
            frame("amethyst_shard", "minecraft:amethyst_shard"),
            frame("golden_apple", "minecraft:golden_apple"),
            frame("enchanted_golden_apple", "minecraft:enchanted_golden_apple"),
            frame("totem", "minecraft:totem_of_undying"),
            frame("ender_pearl", "minecraft:ender_pearl"),
            frame("echo_shard", "minecraft:echo_shard"),
            frame("nether_star", "minecraft:nether_star")
    );

    private NametagCustomization() {
    }

    public static List<Icon> icons() {
        if (cachedIcons == null) {
            cachedIcons = BuiltInRegistries.ITEM.stream()
                    .filter(item -> !item.getDefaultInstance().isEmpty())
                    .map(BuiltInRegistries.ITEM::getKey)
                    .filter(id -> id != null && "minecraft".equals(id.getNamespace()))
                    .map(id -> item(id.toString(), id.toString()))
                    .sorted(Comparator.comparing(Icon::label))
                    .toList();
        }
        return cachedIcons;
    }

    public static List<Frame> frames() {
        return FRAMES;
    }

    public static Icon icon(String id) {
        return icons().stream().filter(icon -> icon.id().equals(id)).findFirst().orElse(null);
    }

    public static Frame frame(String id) {
        return FRAMES.stream().filter(frame -> frame.id().equals(id)).findFirst().orElse(null);
    }

    public static String iconLabel(String id) {
        Icon icon = icon(id);
        return icon == null ? ClientTranslations.get("nametag.icon.none") : icon.label();
    }

    public static String frameLabel(String id) {
        Frame frame = frame(id);
        return frame == null ? ClientTranslations.get("nametag.frame.none") : frame.label();
    }

    private static Icon item(String id, String itemId) {
        return new Icon(id, itemId);
    }

    private static Frame frame(String id, String itemId) {
        return new Frame(id, itemId);
    }

    /**
     * Parses again on every call; if the registry gives no item, this returns ItemStack.EMPTY
     * rather than null.
     */
    private static ItemStack stack(String itemId) {
        Identifier id = Identifier.parse(itemId);
        Item item = BuiltInRegistries.ITEM.getValue(id);
        return item == null ? ItemStack.EMPTY : item.getDefaultInstance();
    }

    public record Icon(String id, String itemId) {
        public String label() {
            return stack().getHoverName().getString();
        }

        public ItemStack stack() {
            return NametagCustomization.stack(itemId);
        }
    }

    public record Frame(String id, String itemId) {
        /**
         * Frames take their label from the translation key nametag.frame.<id>, while icons use the
         * item's own name.
         */
        public String label() {
            return ClientTranslations.get("nametag.frame." + id);
        }

        public ItemStack stack() {
            return NametagCustomization.stack(itemId);
        }
    }
}
