// Stand-in for Minecraft: a render target; its textures are plain objects.
package net.minecraft;

import com.mojang.blaze3d.systems.GpuTexture;
import com.mojang.blaze3d.systems.GpuTextureView;

public class class_276 {
    public final boolean field_1478;
    private GpuTexture color = new GpuTexture();
    private GpuTextureView colorView = new GpuTextureView();
    private GpuTextureView depthView;

    public class_276(boolean useDepth) {
        this.field_1478 = useDepth;
        this.depthView = useDepth ? new GpuTextureView() : null;
    }

    public GpuTexture method_30277() {
        return color;
    }

    public GpuTextureView method_71639() {
        return colorView;
    }

    public GpuTextureView method_71640() {
        return depthView;
    }

    public void method_1238() {
        color = null;
        colorView = null;
        depthView = null;
    }
}
