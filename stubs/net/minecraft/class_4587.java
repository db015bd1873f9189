// Stand-in for Minecraft: the matrix stack used for world drawing.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> entries = new ArrayDeque<>();

    public class_4587() {
        entries.push(new class_4665(new Matrix4f()));
    }

    public void method_22903() {
        entries.push(new class_4665(new Matrix4f(entries.peek().matrix)));
    }

    public void method_22909() {
        entries.pop();
    }

    public void method_22904(double x, double y, double z) {
        entries.peek().matrix.translate((float) x, (float) y, (float) z);
    }

    public void method_22905(float x, float y, float z) {
        entries.peek().matrix.scale(x, y, z);
    }

    public void method_22907(Quaternionf rotation) {
        // Only the position matrix turns; Minecraft's entries also carry a normal matrix that
        // rotations and scales update.
        entries.peek().matrix.rotate(rotation);
    }

    public class_4665 method_23760() {
        return entries.peek();
    }

    public static class class_4665 {
        private final Matrix4f matrix;

        class_4665(Matrix4f matrix) {
            this.matrix = matrix;
        }

        public Matrix4f method_23761() {
            return matrix;
        }
    }
}
