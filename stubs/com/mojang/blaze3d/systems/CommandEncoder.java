// Stand-in for Mojang's GPU command encoder: inert.
package com.mojang.blaze3d.systems;

import java.nio.ByteBuffer;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

public class CommandEncoder {
    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
    }
}
