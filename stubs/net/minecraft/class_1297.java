// Stand-in for Minecraft: an entity (position, rotation, name, uuid) in a level.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    public final class_1299<?> type;
    public class_1937 level;
    public int id = NEXT_ID.getAndIncrement();
    public UUID uuid = UUID.randomUUID();
    public class_2561 name;
    public class_2561 customName;
    public double x;
    public double y;
    public double z;
    public float yaw;
    public float pitch;
    public class_243 motion = class_243.field_1353;
    public float width = 0.6f;
    public float height = 1.8f;
    public boolean alive = true;
    public boolean invisible;
    public boolean noGravity;
    public int sharedFlags;

    public boolean field_5960;
    public float field_5982;
    public float field_6004;
    public double field_6038;
    public double field_5971;
    public double field_5989;
    public int field_6012;

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
        this.name = class_2561.method_43470(type.id);
    }

    public void method_5693(class_2945.class_9222 builder) {
    }

    public void method_5749(class_11368 input) {
    }

    public void method_5652(class_11372 output) {
    }

    public class_2596<class_2602> method_18002(class_3231 serverEntity) {
        return null;
    }

    public boolean method_64397(class_3218 serverLevel, class_1282 source, float amount) {
        return false;
    }

    public boolean method_5640(double distance) {
        // Always true; Minecraft renders only within 64 times the box's average side length,
        // scaled by the render-distance setting.
        return true;
    }

    protected void method_5729(int flag, boolean enabled) {
        sharedFlags = enabled ? sharedFlags | (1 << flag) : sharedFlags & ~(1 << flag);
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Previous position and rotation become the current ones. */
    public void method_22862() {
        field_6038 = x;
        field_5971 = y;
        field_5989 = z;
        field_5982 = yaw;
        field_6004 = pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public float method_5705(float partialTick) {
        return field_5982 + (yaw - field_5982) * partialTick;
    }

    public void method_18799(class_243 velocity) {
        this.motion = velocity;
    }

    public class_243 method_73189() {
        return new class_243(x, y, z);
    }

    public class_243 method_33571() {
        // The eye height is 0.9 of the height for every entity; Minecraft uses each entity's own
        // eye height, by default 0.85 of its height.
        return new class_243(x, y + height * 0.9, z);
    }

    /** Eye position between the previous and the current position. */
    public class_243 method_5836(float partialTick) {
        return new class_243(class_3532.method_16436(partialTick, field_6038, x),
                class_3532.method_16436(partialTick, field_5971, y) + height * 0.9,
                class_3532.method_16436(partialTick, field_5989, z));
    }

    /** Unit look vector from pitch and yaw (yaw 0 looks along +z). */
    public class_243 method_5828(float partialTick) {
        double p = Math.toRadians(pitch);
        double w = Math.toRadians(yaw);
        // partialTick is ignored; Minecraft first interpolates pitch and yaw with it.
        return new class_243(-Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public class_1937 method_73183() {
        return level;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public int method_31477() {
        return class_3532.method_15357(x);
    }

    public int method_31478() {
        return class_3532.method_15357(y);
    }

    public int method_31479() {
        return class_3532.method_15357(z);
    }

    public class_2338 method_24515() {
        return new class_2338(method_31477(), method_31478(), method_31479());
    }

    public UUID method_5667() {
        return uuid;
    }

    public int method_5628() {
        return id;
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public boolean method_5805() {
        return alive;
    }

    public boolean method_5767() {
        return invisible;
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float method_17682() {
        return height;
    }

    public class_2561 method_5477() {
        // customName is not consulted; Minecraft's name prefers the custom name when one is set.
        return name;
    }

    public class_2561 method_5476() {
        // No team decoration is added, unlike Minecraft.
        return customName != null ? customName : method_5477();
    }

    public String method_5820() {
        // Minecraft gives the UUID string here for entities other than players.
        return method_5477().getString();
    }

    public class_2561 method_5797() {
        return customName;
    }

    /** The scoreboard team this entity's name belongs to. */
    public Team method_5781() {
        return level instanceof class_638 clientLevel ? clientLevel.scoreboard.method_1164(method_5820()) : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + method_5820() + " at " + x + ", " + y + ", " + z;
    }
}
