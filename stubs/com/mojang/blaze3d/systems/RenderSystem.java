// Stand-in for Blaze3D: the render system statics (one device, nothing drawn).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final DynamicUniforms DYNAMIC_UNIFORMS = new DynamicUniforms();

    private RenderSystem() {
    }

    public static GpuDevice getDevice() {
        return DEVICE;
    }

    public static DynamicUniforms getDynamicUniforms() {
        return DYNAMIC_UNIFORMS;
    }

    /**
     * Checks nothing; Blaze3D throws when this runs off the render thread.
     */
    public static void assertOnRenderThread() {
    }

    public static void bindDefaultUniforms(RenderPass pass) {
    }

    public static SequentialBuffer getSequentialBuffer(VertexFormat.class_5596 mode) {
        return new SequentialBuffer();
    }
}
