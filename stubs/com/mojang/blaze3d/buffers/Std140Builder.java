// Stand-in for Mojang's std140 uniform block writer: floats into a byte buffer.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

import org.lwjgl.system.MemoryStack;

public class Std140Builder {
    private final ByteBuffer buffer;

    private Std140Builder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static Std140Builder onStack(MemoryStack stack, int size) {
        return new Std140Builder(stack.malloc(size));
    }

    public Std140Builder putFloat(float value) {
        this.buffer.putFloat(value);
        return this;
    }

    public ByteBuffer get() {
        return this.buffer.flip();
    }
}
