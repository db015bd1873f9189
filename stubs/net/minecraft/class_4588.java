// Stand-in for Minecraft: a vertex consumer; vertices are taken and dropped.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    /**
     * A no-op here; Minecraft's consumers write each value into a vertex buffer.
     */
    default class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
        return this;
    }

    default class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
        return this;
    }

    default class_4588 method_1336(int r, int g, int b, int a) {
        return this;
    }

    default class_4588 method_22915(float r, float g, float b, float a) {
        return this;
    }

    default class_4588 method_60831(class_4587.class_4665 pose, float nx, float ny, float nz) {
        return this;
    }

    default class_4588 method_75298(float lineWidth) {
        return this;
    }
}
