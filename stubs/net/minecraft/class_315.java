// Stand-in for Minecraft: the game options (movement and mouse key bindings, fov, GUI scale).
package net.minecraft;

public class class_315 {
    private static final class_304.class_11900 GAME_KEYS = new class_304.class_11900(class_2960.method_60655("minecraft", "game"));

    /**
     * Every binding here starts with code -1, so none has a key, unlike Minecraft, which gives
     * each one a default key.
     */
    public final class_304 field_1894 = new class_304("key.forward", -1, GAME_KEYS);
    public final class_304 field_1881 = new class_304("key.back", -1, GAME_KEYS);
    public final class_304 field_1913 = new class_304("key.left", -1, GAME_KEYS);
    public final class_304 field_1849 = new class_304("key.right", -1, GAME_KEYS);
    public final class_304 field_1903 = new class_304("key.up", -1, GAME_KEYS);
    public final class_304 field_1832 = new class_304("key.down", -1, GAME_KEYS);
    public final class_304 field_1867 = new class_304("key.boost", -1, GAME_KEYS);
    public final class_304 field_1886 = new class_304("key.attack", -1, GAME_KEYS);
    public final class_304 field_1904 = new class_304("key.use", -1, GAME_KEYS);
    public final Perspective perspective = new Perspective();
    public final SimpleOption<Integer> fov = new SimpleOption<>(70);
    public final SimpleOption<Integer> guiScale = new SimpleOption<>(2);

    public Perspective method_31044() {
        return perspective;
    }

    public SimpleOption<Integer> method_41808() {
        return fov;
    }

    public SimpleOption<Integer> method_42474() {
        return guiScale;
    }
}
