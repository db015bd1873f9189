// Stand-in for Blaze3D: a GPU texture (a plain object).
package com.mojang.blaze3d.systems;

public class GpuTexture {
}
