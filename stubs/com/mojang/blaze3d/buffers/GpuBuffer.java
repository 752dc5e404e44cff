// Stand-in for Mojang's GPU buffer: inert.
package com.mojang.blaze3d.buffers;

public class GpuBuffer {
    public static final int USAGE_COPY_DST = 8;
    public static final int USAGE_UNIFORM = 128;

    public GpuBufferSlice slice() {
        return new GpuBufferSlice(this);
    }
}
