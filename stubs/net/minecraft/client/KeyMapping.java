// Stand-in for Minecraft's key mapping: a key that counts presses and knows whether it is held.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    public static final int MOUSE_LEFT = -100;
    public static final int MOUSE_RIGHT = -99;
    private static final List<KeyMapping> ALL = new ArrayList<>();

    private final int key;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
        ALL.add(this);
    }

    /** Sets every mapping of this key held or released; a press counts one click. */
    public static void set(int key, boolean down) {
        for (KeyMapping mapping : ALL) {
            if (mapping.key == key) {
                if (down && !mapping.down) {
                    mapping.clickCount++;
                }
                mapping.down = down;
            }
        }
    }

    public boolean isDown() {
        return this.down;
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }
}
