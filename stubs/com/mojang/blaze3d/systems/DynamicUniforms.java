// Stand-in for Blaze3D: per-draw transform uniforms (a plain slice per write).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class DynamicUniforms {
    public GpuBufferSlice method_71106(Matrix4f modelView, Vector4f colorModulator, Vector3f modelOffset, Matrix4f textureMatrix) {
        return new GpuBufferSlice();
    }
}
