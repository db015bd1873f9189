// Stand-in for Minecraft: the stack of clip rectangles of a draw context.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class ScissorStack {
    private final Deque<class_8030> areas = new ArrayDeque<>();

    public void push(class_8030 area) {
        // The area is kept as given; Minecraft clips each pushed area to the one below it.
        areas.push(area);
    }

    public void pop() {
        areas.pop();
    }

    public class_8030 method_70863() {
        return areas.peek();
    }
}
