// Stand-in for Blaze3D: a blend mode (a plain constant).
package com.mojang.blaze3d.pipeline;

public class BlendFunction {
    public static final BlendFunction TRANSLUCENT = new BlendFunction();
}
