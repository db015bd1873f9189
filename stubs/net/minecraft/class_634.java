// Stand-in for Minecraft: the connection to the server. Sending prints "[send] …"; the packet
// methods apply packets to the level so the mod's mixins on them run.
package net.minecraft;

import host.HostLog;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

public class class_634 {
    /** Tab-list entries by player uuid. */
    public final Map<UUID, class_640> players = new LinkedHashMap<>();
    public class_8761 field_45946 = new class_8761();

    public class_640 method_2871(UUID id) {
        return players.get(id);
    }

    public Collection<class_640> method_2880() {
        return players.values();
    }

    /** Sends a command (without its slash). */
    public void method_45730(String command) {
        HostLog.line("[send] /" + command);
    }

    /** Sends a chat message. */
    public void method_45729(String message) {
        HostLog.line("[send] " + message);
    }

    /**
     * A game message from the server: shown (chat, or action bar when overlay) unless an
     * ALLOW_GAME listener refuses it, then GAME or GAME_CANCELED listeners run.
     */
    public void receiveGameMessage(class_2561 message, boolean overlay) {
        if (!ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(message, overlay)) {
            ClientReceiveMessageEvents.GAME_CANCELED.invoker().onReceiveGameMessageCanceled(message, overlay);
            return;
        }
        if (overlay) {
            class_310.method_1551().field_1705.showActionBar(message);
        } else {
            class_310.method_1551().field_1705.method_1743().method_1812(message);
        }
        ClientReceiveMessageEvents.GAME.invoker().onReceiveGameMessage(message, overlay);
    }

    /** Block update. */
    public void method_11136(class_2626 packet) {
        class_638 level = class_310.method_1551().field_1687;
        if (level != null) level.blocks.put(packet.method_11309(), packet.method_11308());
    }

    /** Several block updates. */
    public void method_11100(class_2637 packet) {
        class_638 level = class_310.method_1551().field_1687;
        if (level != null) packet.method_30621(level.blocks::put);
    }

    /** Particles: spawned in the level. */
    public void method_11077(class_2675 packet) {
        class_638 level = class_310.method_1551().field_1687;
        if (level != null) {
            // Spawns one particle at the packet's position with no velocity, whatever count,
            // offset and speed the packet holds; Minecraft spawns the packet's count with random
            // spread.
            level.method_8466(packet.particle(), false, false, packet.x(), packet.y(), packet.z(), 0.0, 0.0, 0.0);
        }
    }

    /** Container contents: the host fills the open container screen itself. */
    public void method_11153(class_2649 packet) {
    }

    /** One container slot: the host fills the open container screen itself. */
    public void method_11109(class_2653 packet) {
    }
}
