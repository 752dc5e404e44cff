// Stand-in for Minecraft's entity: id, position (with last-tick position), rotation, ground and collision flags, name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    protected final Level level;
    private Component name;
    private double x;
    private double y;
    private double z;
    public double xOld;
    public double yOld;
    public double zOld;
    private float yRot;
    private boolean onGround = true;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public int tickCount;
    private float bbHeight = 1.8F;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = Component.literal(name);
    }

    /** One tick: the position becomes the last-tick position. */
    public void tick() {
        this.xOld = this.x;
        this.yOld = this.y;
        this.zOld = this.z;
        // Only the old position and tick count change, while Minecraft's entity tick also runs
        // base ticking such as fire and fluid checks.
        this.tickCount++;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public int getBlockX() {
        return Mth.floor(this.x);
    }

    public int getBlockY() {
        return Mth.floor(this.y);
    }

    public int getBlockZ() {
        return Mth.floor(this.z);
    }

    public Vec3 position() {
        return new Vec3(this.x, this.y, this.z);
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(getBlockX() >> 4, getBlockZ() >> 4);
    }

    public float getYRot() {
        return this.yRot;
    }

    public boolean onGround() {
        return this.onGround;
    }

    public float getBbHeight() {
        return this.bbHeight;
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        // Prints the sound id and block position and ignores volume and pitch, while Minecraft
        // plays the sound through the level.
        System.out.println("sound " + sound.location() + " at " + getBlockX() + " " + getBlockY() + " " + getBlockZ());
    }
}
