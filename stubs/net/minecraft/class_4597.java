// Stand-in for Minecraft: vertex consumers by render layer; nothing reaches a GPU.
package net.minecraft;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    class class_4598 implements class_4597 {
        private final class_4588 consumer = new class_4588() {
        };

        @Override
        public class_4588 method_73477(class_1921 layer) {
            return consumer;
        }

        public void method_22994(class_1921 layer) {
        }

        public void method_22993() {
        }
    }
}
