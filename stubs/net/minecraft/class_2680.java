// Stand-in for Minecraft: a block state (here one per block).
package net.minecraft;

public class class_2680 {
    public final class_2248 block;

    public class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_26215() {
        return block.id.path.equals("air");
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
