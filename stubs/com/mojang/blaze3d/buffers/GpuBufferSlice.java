// Stand-in for Mojang's GPU buffer slice: inert.
package com.mojang.blaze3d.buffers;

public record GpuBufferSlice(GpuBuffer buffer) {
}
