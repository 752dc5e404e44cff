// Stand-in for Minecraft's random source.
package net.minecraft.util;

public class RandomSource {
    public static RandomSource create() {
        return new RandomSource();
    }
}
