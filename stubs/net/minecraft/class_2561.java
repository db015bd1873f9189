// Stand-in for Minecraft: a text component.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    String getString();

    List<class_2561> method_10855();

    class_2583 method_10866();

    class_5250 method_27661();
}
