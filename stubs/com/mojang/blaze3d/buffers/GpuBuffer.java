// Stand-in for Blaze3D: a GPU buffer (holds nothing, draws nothing).
package com.mojang.blaze3d.buffers;

public class GpuBuffer {
    public GpuBufferSlice slice() {
        return new GpuBufferSlice();
    }
}
