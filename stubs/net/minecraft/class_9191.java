// Stand-in for Minecraft: a log of samples (here ping times in ms).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every sample in insertion order with no cap; method_56659 counts from the oldest.
 */
public class class_9191 {
    public final List<Long> samples = new ArrayList<>();

    public int method_56663() {
        return samples.size();
    }

    public long method_56659(int index) {
        return samples.get(index);
    }
}
