// Stand-in for Fabric API: what world-render listeners get (the game renderer, matrix stack and buffers).
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_757;

public class WorldRenderContext {
    private final class_757 gameRenderer;
    private final class_4587 matrices;
    private final class_4597 consumers;

    public WorldRenderContext(class_757 gameRenderer, class_4587 matrices, class_4597 consumers) {
        this.gameRenderer = gameRenderer;
        this.matrices = matrices;
        this.consumers = consumers;
    }

    public class_757 gameRenderer() {
        return gameRenderer;
    }

    public class_4587 matrices() {
        return matrices;
    }

    public class_4597 consumers() {
        return consumers;
    }
}
