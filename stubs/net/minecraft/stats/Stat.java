// Stand-in for Minecraft's statistic: a custom stat id.
package net.minecraft.stats;

public record Stat<T>(T value) {
}
