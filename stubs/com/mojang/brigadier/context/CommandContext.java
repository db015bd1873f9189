// Stand-in for Brigadier (com.mojang.brigadier.context): the source and the parsed argument values of a running command.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;

    public CommandContext(S source, Map<String, Object> arguments) {
        this.source = source;
        this.arguments = arguments;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (value == null) {
            throw new IllegalArgumentException("No such argument '" + name + "'");
        }
        // Wrong type throws ClassCastException here; Brigadier throws IllegalArgumentException
        // instead.
        return type.cast(value);
    }
}
