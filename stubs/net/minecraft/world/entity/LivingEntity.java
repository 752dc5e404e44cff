// Stand-in for Minecraft's living entity: health, equipment, active effects (running out tick by tick) and the item in use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private float health = 20.0F;

    public LivingEntity(Level level, String name) {
        super(level, name);
    }

    @Override
    public void tick() {
        super.tick();
        this.effects.replaceAll(effect -> effect.getDuration() > 0 ? new MobEffectInstance(effect.effect(), effect.getDuration() - 1) : effect);
        this.effects.removeIf(effect -> effect.getDuration() == 0);
    }

    public float getHealth() {
        return this.health;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isAlive() {
        return this.health > 0.0F;
    }

    public boolean isDeadOrDying() {
        return this.health <= 0.0F;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public ItemStack getActiveItem() {
        // Always the main-hand stack, while Minecraft returns the stack being used, or empty.
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return this.effects.stream().anyMatch(instance -> instance.effect().equals(effect));
    }

    public List<MobEffectInstance> getActiveEffects() {
        return this.effects;
    }

    public void addEffect(MobEffectInstance effect) {
        // A repeated effect appends a second instance, while Minecraft keeps one per effect and
        // updates it.
        this.effects.add(effect);
    }
}
