// Stand-in for Minecraft: an item's custom data component (a tag compound).
package net.minecraft;

public record CustomData(class_2487 tag) {
    public class_2487 method_57461() {
        return tag;
    }
}
