// Stand-in for Blaze3D: a render pass (draws nothing).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderPass implements AutoCloseable {
    public void setUniform(String name, GpuBufferSlice slice) {
    }

    public void setPipeline(RenderPipeline pipeline) {
    }

    public void setVertexBuffer(int slot, GpuBuffer buffer) {
    }

    public void setIndexBuffer(GpuBuffer buffer, IndexType type) {
    }

    public void enableScissor(int x, int y, int width, int height) {
    }

    public void disableScissor() {
    }

    public void drawIndexed(int baseVertex, int firstIndex, int indexCount, int instanceCount) {
    }

    @Override
    public void close() {
    }
}
