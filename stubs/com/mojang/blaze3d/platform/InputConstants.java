// Stand-in for Mojang's input constants: GLFW key codes; a key counts as held while the launcher presses it.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class InputConstants {
    public static final int KEY_ESCAPE = 256;
    public static final int KEY_ENTER = 257;
    public static final int KEY_TAB = 258;
    public static final int KEY_BACKSPACE = 259;
    private static final Set<Integer> HELD = new HashSet<>();

    private InputConstants() {
    }

    public static void setHeld(int key, boolean held) {
        if (held) {
            HELD.add(key);
        } else {
            HELD.remove(key);
        }
    }

    /**
     * The window is ignored here. Minecraft asks GLFW about that window.
     */
    public static boolean isKeyDown(Window window, int key) {
        return HELD.contains(key);
    }
}
