// Stand-in for Minecraft's options: the movement and mouse key mappings.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", 87, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", 65, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", 83, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", 68, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", KeyMapping.MOUSE_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", KeyMapping.MOUSE_RIGHT, "key.categories.gameplay");
}
