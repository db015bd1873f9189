// Stand-in for Blaze3D: a GPU command encoder (commands do nothing).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import java.nio.ByteBuffer;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.function.Supplier;

public class CommandEncoder {
    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor) {
        return new RenderPass();
    }

    public RenderPass createRenderPass(Supplier<String> label, GpuTextureView color, OptionalInt clearColor,
                                       GpuTextureView depth, OptionalDouble clearDepth) {
        return new RenderPass();
    }

    public void writeToBuffer(GpuBufferSlice slice, ByteBuffer data) {
    }

    public void copyTextureToTexture(GpuTexture source, GpuTexture destination, int mipLevel,
                                     int x1, int y1, int x2, int y2, int width, int height) {
    }
}
