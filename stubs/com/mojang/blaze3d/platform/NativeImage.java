// Stand-in for Mojang's native image: pixels in a plain array.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void setPixelABGR(int x, int y, int abgr) {
        this.pixels[y * this.width + x] = abgr;
    }
}
