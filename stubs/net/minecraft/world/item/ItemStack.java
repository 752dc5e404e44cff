// Stand-in for Minecraft's item stack: item, count, damage and data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();
    private int count = 1;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return this.item == null || this.item.isAir() || this.count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : this.item;
    }

    public int getCount() {
        return isEmpty() ? 0 : this.count;
    }

    public boolean isDamageableItem() {
        return !isEmpty() && this.item.maxDamage() > 0;
    }

    public int getDamageValue() {
        return this.damage;
    }

    public void setDamageValue(int damage) {
        // Stored as given, while Minecraft clamps damage to between zero and max damage.
        this.damage = damage;
    }

    public int getMaxDamage() {
        return isEmpty() ? 0 : this.item.maxDamage();
    }

    public Component getHoverName() {
        return Component.literal(isEmpty() ? "Air" : this.item.name());
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        // Only values set on this stack are returned, while Minecraft also falls back to the
        // item's default components.
        return (T) this.components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        this.components.put(type, value);
    }
}
