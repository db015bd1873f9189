// Stand-in for Minecraft: vertex consumers by render layer; nothing reaches a GPU. Ending a batch prints how many vertices it took.
package net.minecraft;

import host.HostLog;
import org.joml.Matrix4f;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    class class_4598 implements class_4597 {
        private int vertices;
        private final class_4588 consumer = new class_4588() {
            @Override
            public class_4588 method_56824(class_4587.class_4665 pose, float x, float y, float z) {
                vertices++;
                return this;
            }

            @Override
            public class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
                vertices++;
                return this;
            }
        };

        @Override
        public class_4588 method_73477(class_1921 layer) {
            return consumer;
        }

        public void method_22994(class_1921 layer) {
            // Ends the whole count whatever the layer; Minecraft draws only that layer's buffer.
            method_22993();
        }

        public void method_22993() {
            if (vertices > 0) HostLog.line("[draw] world " + vertices + " vertices");
            vertices = 0;
        }
    }
}
