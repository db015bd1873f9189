// Stand-in for Blaze3D: a slice of a GPU buffer (a plain object).
package com.mojang.blaze3d.buffers;

public class GpuBufferSlice {
}
