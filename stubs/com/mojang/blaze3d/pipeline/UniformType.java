// Stand-in for Blaze3D: the kind of a pipeline uniform (a plain object).
package com.mojang.blaze3d.pipeline;

public class UniformType {
}
