// Stand-in for Minecraft: packet "several blocks changed".
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class class_2637 {
    public final Map<class_2338, class_2680> changes = new LinkedHashMap<>();

    public void method_30621(BiConsumer<class_2338, class_2680> visitor) {
        changes.forEach(visitor);
    }
}
