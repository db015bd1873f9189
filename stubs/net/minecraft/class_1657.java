// Stand-in for Minecraft: a player.
package net.minecraft;

public class class_1657 extends LivingEntity {
    public static final class_1299<class_1657> TYPE = new class_1299<>("player");

    public final GameProfile profile;
    public boolean spectator;
    public final ItemCooldowns cooldowns = new ItemCooldowns();

    public class_1657(class_1937 level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        this.uuid = profile.id();
        this.name = class_2561.method_43470(profile.name());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public boolean method_7325() {
        return spectator;
    }

    public ItemCooldowns method_7357() {
        return cooldowns;
    }
}
