// Stand-in for Minecraft's options: the movement and mouse key mappings.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/**
 * Key bindings are fixed defaults here; Minecraft loads them from options.txt.
 */
public class Options {
    public final KeyMapping keyUp = new KeyMapping("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping keyLeft = new KeyMapping("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyDown = new KeyMapping("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping keyRight = new KeyMapping("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final KeyMapping keyJump = new KeyMapping("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final KeyMapping keyAttack = new KeyMapping("key.attack", KeyMapping.MOUSE_LEFT, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", KeyMapping.MOUSE_RIGHT, "key.categories.gameplay");
}
