// Stand-in for Minecraft's maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static final float HALF_PI = PI / 2.0F;
    public static final float TWO_PI = PI * 2.0F;
    public static final float DEG_TO_RAD = PI / 180.0F;

    private Mth() {
    }

    /**
     * Exact Math.sin here, unlike Minecraft's Mth.sin, which reads a lookup table and gives
     * slightly different values.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    /** Hue, saturation and value in 0..1 to an ARGB colour with the given alpha (0..255). */
    public static int hsvToArgb(float hue, float saturation, float value, int alpha) {
        return alpha << 24 | java.awt.Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF;
    }
}
