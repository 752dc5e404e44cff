// Stand-in for Mojang's GPU device: inert.
package com.mojang.blaze3d.systems;

import java.nio.ByteBuffer;
import java.util.function.Supplier;

import com.mojang.blaze3d.buffers.GpuBuffer;

public class GpuDevice {
    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        // Label, usage and data are ignored here, unlike Minecraft's device.
        return new GpuBuffer();
    }
}
