// Stand-in for Brigadier, not the real thing: a command that cannot be read or run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(Message message) { super(message.getString(), null, false, false); }
}
