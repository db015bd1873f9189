// Stand-in for Minecraft: a player as the client sees it.
package net.minecraft;

/**
 * Only passes level and profile up; Minecraft's client player also tracks skin and tab-list data.
 */
public class class_742 extends class_1657 {
    public class_742(class_1937 level, GameProfile profile) {
        super(level, profile);
    }
}
