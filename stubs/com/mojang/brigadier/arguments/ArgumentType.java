// Stand-in for Brigadier (com.mojang.brigadier.arguments): how an argument's text is cut out and read.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.tree.CommandNode;

public interface ArgumentType<T> {
    /** Reads the argument's text; throws IllegalArgumentException (the message is shown) when it does not fit. */
    T parse(String token);

    default int tokenEnd(String input, int start) {
        return CommandNode.tokenEnd(input, start);
    }
}
