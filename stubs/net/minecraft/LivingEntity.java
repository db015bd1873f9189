// Stand-in for Minecraft: an entity that holds items and wears equipment.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class LivingEntity extends class_1297 {
    public class_1799 mainHand = class_1799.field_8037;
    public class_1799 offHand = class_1799.field_8037;
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);

    public LivingEntity(class_1299<?> type, class_1937 level) {
        super(type, level);
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5810 ? offHand : mainHand;
    }

    public class_1799 method_6118(class_1304 slot) {
        // mainHand and offHand are never read here; Minecraft keeps the hand stacks as equipment
        // slots too.
        return equipment.getOrDefault(slot, class_1799.field_8037);
    }
}
