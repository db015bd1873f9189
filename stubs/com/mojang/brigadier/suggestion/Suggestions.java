// Stand-in for Brigadier (com.mojang.brigadier.suggestion): a finished list of completions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    public final List<String> texts;

    public Suggestions(List<String> texts) {
        this.texts = List.copyOf(texts);
    }
}
