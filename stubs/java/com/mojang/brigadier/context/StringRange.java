// Stand-in for Brigadier, not the real thing: where in the input a node was read.
package com.mojang.brigadier.context;

public class StringRange {
    private final int start;
    private final int end;

    public StringRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() { return start; }
    public int getEnd() { return end; }
    public String get(String string) { return string.substring(start, end); }
}
