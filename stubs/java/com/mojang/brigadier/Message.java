// Stand-in for Brigadier, not the real thing: a command message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
