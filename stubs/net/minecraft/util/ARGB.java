// Stand-in for Minecraft's ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {
    }

    public static int red(int color) {
        return color >> 16 & 0xFF;
    }

    public static int green(int color) {
        return color >> 8 & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }
}
