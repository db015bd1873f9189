// Stand-in for Minecraft: uniform type constants.
package net.minecraft;

import com.mojang.blaze3d.pipeline.UniformType;

public final class class_10789 {
    public static final UniformType field_60031 = new UniformType();

    private class_10789() {
    }
}
