// Stand-in for Brigadier, not the real thing: one completion.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final String text;

    public Suggestion(String text) { this.text = text; }

    public String getText() { return text; }
}
