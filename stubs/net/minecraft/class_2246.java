// Stand-in for Minecraft: the block constants the mod compares with.
// Their real ids are not known here: each is registered under "minecraft:<field name>", so the
// host places one with `block x y z field_10540`.
package net.minecraft;

public final class class_2246 {
    public static final class_2248 field_9979 = class_2248.of("field_9979");
    public static final class_2248 field_10574 = class_2248.of("field_10574");
    public static final class_2248 field_10540 = class_2248.of("field_10540");
    public static final class_2248 field_10423 = class_2248.of("field_10423");
    public static final class_2248 field_10235 = class_2248.of("field_10235");
    public static final class_2248 field_10135 = class_2248.of("field_10135");
    public static final class_2248 field_10006 = class_2248.of("field_10006");
    public static final class_2248 field_10297 = class_2248.of("field_10297");
    public static final class_2248 field_10294 = class_2248.of("field_10294");
    public static final class_2248 field_10346 = class_2248.of("field_10346");
    public static final class_2248 field_10460 = class_2248.of("field_10460");
    public static final class_2248 field_10492 = class_2248.of("field_10492");
    public static final class_2248 field_10123 = class_2248.of("field_10123");
    public static final class_2248 field_10415 = class_2248.of("field_10415");
    public static final class_2248 field_10483 = class_2248.of("field_10483");
    public static final class_2248 field_10225 = class_2248.of("field_10225");
    public static final class_2248 field_10381 = class_2248.of("field_10381");
    public static final class_2248 field_10085 = class_2248.of("field_10085");
    public static final class_2248 field_10205 = class_2248.of("field_10205");
    public static final class_2248 field_10441 = class_2248.of("field_10441");
    public static final class_2248 field_10002 = class_2248.of("field_10002");
    public static final class_2248 field_10234 = class_2248.of("field_10234");
    public static final class_2248 field_10201 = class_2248.of("field_10201");
    public static final class_2248 field_10153 = class_2248.of("field_10153");

    private class_2246() {
    }
}
