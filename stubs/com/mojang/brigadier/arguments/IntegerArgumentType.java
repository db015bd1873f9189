// Stand-in for Brigadier (com.mojang.brigadier.arguments): a whole number within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String token) {
        int value;
        try {
            // Integer.parseInt also takes a leading plus sign, which Brigadier's integer reader
            // rejects.
            value = Integer.parseInt(token);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Invalid integer '" + token + "'");
        }
        if (value < minimum) {
            throw new IllegalArgumentException("Integer must be at least " + minimum + ", found " + value);
        }
        if (value > maximum) {
            throw new IllegalArgumentException("Integer must be at most " + maximum + ", found " + value);
        }
        return value;
    }
}
