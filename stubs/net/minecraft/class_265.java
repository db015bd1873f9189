// Stand-in for Minecraft: a block shape made of boxes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_265 {
    public final List<class_238> boxes = new ArrayList<>();

    /** Visits the twelve edges of every box. */
    public void method_1104(EdgeConsumer visitor) {
        for (class_238 b : boxes) {
            double[] xs = {b.field_1323, b.field_1320};
            double[] ys = {b.field_1322, b.field_1325};
            double[] zs = {b.field_1321, b.field_1324};
            for (double y : ys) for (double z : zs) visitor.consume(xs[0], y, z, xs[1], y, z);
            for (double x : xs) for (double z : zs) visitor.consume(x, ys[0], z, x, ys[1], z);
            for (double x : xs) for (double y : ys) visitor.consume(x, y, zs[0], x, y, zs[1]);
        }
    }

    public boolean method_1110() {
        return boxes.isEmpty();
    }
}
