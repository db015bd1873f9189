// Stand-in host: the lines a player would see ("[chat] …", "[send] …", …), printed as they happen and kept for tests.
package host;

import java.util.ArrayList;
import java.util.List;

public final class HostLog {
    public static final List<String> LINES = new ArrayList<>();

    private HostLog() {
    }

    public static void line(String text) {
        LINES.add(text);
        System.out.println(text);
    }
}
