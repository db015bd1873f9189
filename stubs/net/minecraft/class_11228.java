// Stand-in for Minecraft: the GUI renderer (the recorded draws stay in class_11246 for the host).
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

public class class_11228 {
    public void method_70890(GpuBufferSlice fog) {
    }
}
