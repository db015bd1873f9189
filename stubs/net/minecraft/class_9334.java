// Stand-in for Minecraft: the item data component types the mod reads.
package net.minecraft;

/**
 * Only these three types exist, each made from just a name.
 */
public final class class_9334 {
    public static final ComponentType<CustomData> field_49628 = new ComponentType<>("custom_data");
    public static final ComponentType<Lore> field_49632 = new ComponentType<>("lore");
    public static final ComponentType<ProfileComponent> field_49617 = new ComponentType<>("profile");

    private class_9334() {
    }
}
