// Stand-in for Blaze3D: a vertex format and the draw modes (plain constants).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum class_5596 {
        field_27382
    }
}
