// Stand-in for Minecraft: the registries the mod reads.
package net.minecraft;

/**
 * Ids come straight off the block object; Minecraft looks them up in the registry.
 */
public final class class_7923 {
    public static final Registry<class_2248> field_41175 = block -> block.id;

    private class_7923() {
    }
}
