// Stand-in for Brigadier (com.mojang.brigadier.builder): what literal and argument builders share.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;
    private CommandNode<S> redirect;

    protected abstract T getThis();

    public abstract CommandNode<S> build();

    /** The child is built here: what is added to its builder afterwards does not reach this tree. */
    public T then(ArgumentBuilder<S, ?> argument) {
        // Brigadier's then() throws IllegalStateException once a redirect is set; this stub adds
        // the child anyway.
        children.add(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** The built node's children are looked up in target instead. */
    public T redirect(CommandNode<S> target) {
        this.redirect = target;
        return getThis();
    }

    protected CommandNode<S> build(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions) {
        CommandNode<S> node = new CommandNode<>(name, type, command, redirect, suggestions);
        children.forEach(node::addChild);
        return node;
    }
}
