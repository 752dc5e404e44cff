// Stand-in for Minecraft's ray hit: what was hit and where.
package net.minecraft.world.phys;

public class HitResult {
    private final Vec3 location;
    private final Type type;

    public HitResult(Vec3 location, Type type) {
        this.location = location;
        this.type = type;
    }

    public enum Type {
        MISS,
        BLOCK,
        ENTITY
    }

    public Type getType() {
        return this.type;
    }

    public Vec3 getLocation() {
        return this.location;
    }
}
