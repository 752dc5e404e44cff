// Stand-in for Minecraft's window: 480 x 270 GUI pixels.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() {
        return 480;
    }

    public int getGuiScaledHeight() {
        return 270;
    }
}
