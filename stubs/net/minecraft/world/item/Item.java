// Stand-in for Minecraft's item: a name, maximum damage and the jukebox song it plays, if any.
package net.minecraft.world.item;

import net.minecraft.core.Holder;

public class Item {
    private final String name;
    private final boolean air;
    private final int maxDamage;
    final Holder<JukeboxSong> jukeboxSong;

    public Item(String name, boolean air, int maxDamage, Holder<JukeboxSong> jukeboxSong) {
        this.name = name;
        this.air = air;
        this.maxDamage = maxDamage;
        this.jukeboxSong = jukeboxSong;
    }

    public ItemStack getDefaultInstance() {
        return this.air ? ItemStack.EMPTY : new ItemStack(this);
    }

    String name() {
        return this.name;
    }

    int maxDamage() {
        return this.maxDamage;
    }

    boolean isAir() {
        return this.air;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
