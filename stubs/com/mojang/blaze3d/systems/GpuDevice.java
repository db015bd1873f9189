// Stand-in for Blaze3D: the GPU device; makes plain encoders and buffers.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import java.nio.ByteBuffer;
import java.util.function.Supplier;

public class GpuDevice {
    public CommandEncoder createCommandEncoder() {
        return new CommandEncoder();
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, int size) {
        return new GpuBuffer();
    }

    public GpuBuffer createBuffer(Supplier<String> label, int usage, ByteBuffer data) {
        // Drops data; Blaze3D fills the new buffer with it.
        return new GpuBuffer();
    }
}
