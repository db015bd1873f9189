// Stand-in for Brigadier (com.mojang.brigadier): holds the command tree, parses and runs a typed command line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    /** Builds the node; a root literal of the same name already there takes over its children and command. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs a command line typed without its leading slash; an unknown or malformed line throws. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Failure failure = new Failure();
        Parsed<S> parsed = parseChildren(root, input, 0, new HashMap<>(), failure);
        if (parsed == null) {
            throw new CommandSyntaxException(failure.message, input, failure.cursor);
        }
        return parsed.command.run(new CommandContext<>(source, parsed.arguments));
    }

    private Parsed<S> parseChildren(CommandNode<S> node, String input, int start, Map<String, Object> arguments, Failure failure) {
        CommandNode<S> from = node.redirect != null ? node.redirect : node;
        // Literal children are tried first. Argument children are then tried even when a literal
        // with the same text matched but the rest failed. Brigadier tries only that literal, and
        // it ranks all parses instead of taking the first one that reaches a command.
        for (boolean literals : new boolean[] {true, false}) {
            for (CommandNode<S> child : from.children.values()) {
                if ((child.type == null) != literals) {
                    continue;
                }
                int end = literals ? CommandNode.tokenEnd(input, start) : child.type.tokenEnd(input, start);
                String token = input.substring(start, end);
                Map<String, Object> next = new HashMap<>(arguments);
                if (literals) {
                    if (!token.equals(child.name)) {
                        continue;
                    }
                } else {
                    try {
                        next.put(child.name, child.type.parse(token));
                    } catch (IllegalArgumentException e) {
                        failure.at(start, e.getMessage());
                        continue;
                    }
                }
                Parsed<S> parsed = end == input.length()
                        ? (child.command != null ? new Parsed<>(child.command, next) : null)
                        : parseChildren(child, input, end + 1, next, failure);
                if (parsed != null) {
                    return parsed;
                }
                failure.at(end, "Unknown or incomplete command");
            }
        }
        failure.at(start, "Unknown or incomplete command");
        return null;
    }

    private record Parsed<S>(Command<S> command, Map<String, Object> arguments) {
    }

    /** The error found furthest into the line. */
    private static final class Failure {
        int cursor = -1;
        String message;

        void at(int position, String text) {
            if (position > cursor) {
                cursor = position;
                message = text;
            }
        }
    }
}
