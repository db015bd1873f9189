// Stand-in for Minecraft: the client singleton (player, level, options, screen, HUD, connection, sound).
package net.minecraft;

import host.HostLog;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static class_310 instance;

    private final Thread clientThread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_329 field_1705 = new class_329();
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757(this);
    public final Keyboard field_1774 = new Keyboard();
    public class_636 field_1761;
    public class_239 field_1765;

    public final Window window = new Window();
    public final TextureManager textureManager = new TextureManager();
    public final class_1144 soundManager = new class_1144();
    public final BufferBuilders bufferBuilders = new BufferBuilders();
    public final class_9779 deltaTracker = new class_9779();
    public final class_276 mainTarget = new class_6367("main", window.method_4489(), window.method_4506(), true);
    public final class_702 particleEngine = new class_702();
    public class_634 connection;
    /** Whether the slow-movement modifier is held. */
    public boolean slowHeld;

    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    /** Runs the task now on the client thread, else at the next tick. */
    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == clientThread) task.run();
        else tasks.add(task);
    }

    /**
     * Host helper, one client tick: queued tasks, the screen's tick, the level's tick, particles,
     * then the END_CLIENT_TICK listeners.
     */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        if (field_1755 != null) field_1755.method_25393();
        if (field_1687 != null) field_1687.method_8441();
        particleEngine.tick();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** Shows a screen (null closes it): the old one is removed, the new one printed and opened. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        field_1755 = screen;
        if (old != null) old.method_25432();
        if (screen != null) {
            HostLog.line("[screen] open " + screen.getClass().getSimpleName());
            screen.open(this, window.method_4486(), window.method_4502());
        }
    }

    public Window method_22683() {
        return window;
    }

    public class_276 method_1522() {
        return mainTarget;
    }

    public TextureManager method_1531() {
        return textureManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_634 method_1562() {
        return connection;
    }

    public BufferBuilders method_22940() {
        return bufferBuilders;
    }

    public class_9779 method_61966() {
        return deltaTracker;
    }

    /** Applies the GUI scale option (0 keeps the window's scale) and opens the screen again at the new size. */
    public void method_15993() {
        int scale = field_1690.method_42474().method_41753();
        if (scale > 0) window.scaleFactor = scale;
        if (field_1755 != null) field_1755.open(this, window.method_4486(), window.method_4502());
    }

    public boolean method_74189() {
        return slowHeld;
    }

    /** Right click: uses the item in the main hand. */
    public void method_1583() {
        if (field_1761 != null && field_1724 != null) field_1761.method_2919(field_1724, class_1268.field_5808);
    }

    /** Whether an entity is drawn with an outline; none is here unless the mod forces it. */
    public boolean method_27022(class_1297 entity) {
        return false;
    }
}
