// Stand-in for Minecraft: vertex format constants.
package net.minecraft;

import com.mojang.blaze3d.vertex.VertexFormat;

public final class class_290 {
    public static final VertexFormat field_1585 = new VertexFormat();

    private class_290() {
    }
}
