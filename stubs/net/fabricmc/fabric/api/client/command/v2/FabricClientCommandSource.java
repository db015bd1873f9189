// Stand-in for Fabric API: who runs a client command (the client); feedback goes to the chat HUD.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

public interface FabricClientCommandSource {
    default void sendFeedback(class_2561 message) {
        getClient().field_1705.method_1743().method_1812(message);
    }

    default class_310 getClient() {
        return class_310.method_1551();
    }
}
