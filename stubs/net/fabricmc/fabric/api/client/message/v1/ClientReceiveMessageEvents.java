// Stand-in for Fabric API: game messages received from the server (see class_634.receiveGameMessage).
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

public final class ClientReceiveMessageEvents {
    /** Asked first; one false hides the message. */
    public static final Event<AllowGame> ALLOW_GAME = new Event<>(listeners -> (message, overlay) -> {
        for (AllowGame listener : listeners) if (!listener.allowReceiveGameMessage(message, overlay)) return false;
        return true;
    });

    /** A shown message. */
    public static final Event<Game> GAME = new Event<>(listeners -> (message, overlay) -> {
        for (Game listener : listeners) listener.onReceiveGameMessage(message, overlay);
    });

    /** A hidden message. */
    public static final Event<GameCanceled> GAME_CANCELED = new Event<>(listeners -> (message, overlay) -> {
        for (GameCanceled listener : listeners) listener.onReceiveGameMessageCanceled(message, overlay);
    });

    private ClientReceiveMessageEvents() {
    }

    @FunctionalInterface
    public interface AllowGame {
        boolean allowReceiveGameMessage(class_2561 message, boolean overlay);
    }

    @FunctionalInterface
    public interface Game {
        void onReceiveGameMessage(class_2561 message, boolean overlay);
    }

    @FunctionalInterface
    public interface GameCanceled {
        void onReceiveGameMessageCanceled(class_2561 message, boolean overlay);
    }
}
