// Stand-in for Minecraft's built-in registries: the items (armour and tools with their max damage, music discs) and sound events of the stand-in game.
package net.minecraft.core.registries;

import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.JukeboxSong;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();

    static {
        Map<String, Integer> maxDamage = Map.of("iron_helmet", 165, "iron_chestplate", 240, "iron_leggings", 225, "iron_boots", 195,
                "diamond_sword", 1561, "bow", 384);
        for (String sound : new String[] {"block.note_block.bell", "block.note_block.chime", "block.bell.use", "block.amethyst_block.chime",
                "entity.experience_orb.pickup", "entity.player.levelup", "ui.toast.challenge_complete", "ambient.cave"}) {
            SOUND_EVENT.register(Identifier.withDefaultNamespace(sound), new SoundEvent(Identifier.withDefaultNamespace(sound), 2.0F));
        }
        // Only these twenty items and the five discs below are registered, while Minecraft's item
        // registry holds every vanilla item.
        for (String item : new String[] {"air", "map", "diamond", "netherite_ingot", "emerald", "amethyst_shard", "golden_apple",
                "enchanted_golden_apple", "totem_of_undying", "ender_pearl", "echo_shard", "nether_star", "iron_helmet",
                "iron_chestplate", "iron_leggings", "iron_boots", "diamond_sword", "bow", "arrow", "name_tag"}) {
            // Names come from the id with each word capitalised (golden_apple gives Golden Apple),
            // while Minecraft takes item names from translation keys.
            ITEM.register(Identifier.withDefaultNamespace(item), new Item(name(item), item.equals("air"), maxDamage.getOrDefault(item, 0), null));
        }
        disc("13", "C418 - 13", 178);
        disc("cat", "C418 - cat", 185);
        disc("blocks", "C418 - blocks", 345);
        disc("pigstep", "Lena Raine - Pigstep", 149);
        disc("otherside", "Lena Raine - otherside", 195);
    }

    private BuiltInRegistries() {
    }

    private static void disc(String name, String description, int seconds) {
        Identifier soundId = Identifier.withDefaultNamespace("music_disc." + name);
        SoundEvent sound = SOUND_EVENT.register(soundId, new SoundEvent(soundId, seconds));
        JukeboxSong song = new JukeboxSong(new Holder<>(null, sound), Component.literal(description), seconds);
        ITEM.register(Identifier.withDefaultNamespace("music_disc_" + name), new Item("Music Disc", false, 0, new Holder<>(null, song)));
    }

    private static String name(String id) {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            name.append(name.length() == 0 ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
