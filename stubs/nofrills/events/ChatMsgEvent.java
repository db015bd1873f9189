// Stand-in for the NoFrills mod's chat event (nofrills.events.ChatMsgEvent): a chat line that its chat rules may cancel.
package nofrills.events;

import net.minecraft.class_2561;

/**
 * Cancelling is one-way: nothing here clears the flag once it is set.
 */
public final class ChatMsgEvent {
    public final class_2561 message;
    public final String text;
    private boolean cancelled;

    public ChatMsgEvent(class_2561 message, String text) {
        this.message = message;
        this.text = text;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
