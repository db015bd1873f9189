// Stand-in for Brigadier (com.mojang.brigadier.arguments): a single word, or the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(String token) {
        if (token.isEmpty()) {
            throw new IllegalArgumentException("Expected a string");
        }
        return token;
    }

    @Override
    public int tokenEnd(String input, int start) {
        // Here a word ends only at a space; Brigadier's word() takes only letters, digits and
        // _-.+.
        return greedy ? input.length() : ArgumentType.super.tokenEnd(input, start);
    }
}
