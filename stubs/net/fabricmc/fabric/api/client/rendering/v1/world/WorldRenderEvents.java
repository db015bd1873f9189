// Stand-in for Fabric API: world-render events, fired by the frame draw (class_757.method_3192).
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_12074;

public final class WorldRenderEvents {
    public static final Event<EndMain> END_MAIN = new Event<>(listeners -> context -> {
        for (EndMain listener : listeners) listener.onEndMain(context);
    });

    /** The outline is drawn only if every listener returns true. */
    public static final Event<BeforeBlockOutline> BEFORE_BLOCK_OUTLINE = new Event<>(listeners -> (context, outline) -> {
        boolean draw = true;
        // Every listener runs even after one returns false, unlike Fabric API's invoker, which
        // stops at the first false.
        for (BeforeBlockOutline listener : listeners) draw &= listener.beforeBlockOutline(context, outline);
        return draw;
    });

    private WorldRenderEvents() {
    }

    @FunctionalInterface
    public interface EndMain {
        void onEndMain(WorldRenderContext context);
    }

    @FunctionalInterface
    public interface BeforeBlockOutline {
        boolean beforeBlockOutline(WorldRenderContext context, class_12074 outline);
    }
}
