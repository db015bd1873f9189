// Stand-in for Minecraft: an armour stand.
package net.minecraft;

public class class_1531 extends LivingEntity {
    public static final class_1299<class_1531> TYPE = new class_1299<>("armor_stand");

    public class_1531(class_1937 level) {
        super(TYPE, level);
    }
}
