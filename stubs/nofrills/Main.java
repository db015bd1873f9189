// Stand-in for the NoFrills mod (nofrills.Main): its event bus, and chat rules that hide chat lines containing a text (host verb `nofrills`).
package nofrills;

import java.util.ArrayList;
import java.util.List;
import nofrills.events.ChatMsgEvent;

/**
 * post hands back the same object it was given, so callers read isCancelled on that event.
 */
public final class Main {
    public static final EventBus eventBus = new EventBus();
    /** Chat rules: a chat line that contains one of these texts is hidden. */
    public static final List<String> chatRules = new ArrayList<>();

    private Main() {
    }

    public static final class EventBus {
        /** Hands the event to the chat rules and returns it, cancelled when a rule matched. */
        public Object post(Object event) {
            if (event instanceof ChatMsgEvent chat && chatRules.stream().anyMatch(chat.text::contains)) chat.cancel();
            return event;
        }
    }
}
