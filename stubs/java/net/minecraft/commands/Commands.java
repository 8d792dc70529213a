// Stand-in for Minecraft 1.20.1, not the real thing: the server's command dispatcher; a command fires Forge's CommandEvent before it runs.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.CommandEvent;

import org.slf4j.LoggerFactory;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return RequiredArgumentBuilder.argument(name, type); }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return dispatcher; }

    /** Sends the command tree to the player's client; no client runs here. */
    public void m_82095_(ServerPlayer player) {
    }

    public int performCommand(CommandSourceStack source, String command) {
        ParseResults<CommandSourceStack> parse = dispatcher.parse(command.startsWith("/") ? command.substring(1) : command, source);
        // The event's result is not read: unlike Forge, a cancelled event does not stop the
        // command, and parse results or an exception a listener sets are ignored.
        MinecraftForge.EVENT_BUS.post(new CommandEvent(parse));
        try {
            return dispatcher.execute(parse);
        } catch (CommandSyntaxException exception) {
            source.sendFailure(Component.m_237113_(exception.getMessage()));
        } catch (RuntimeException exception) {
            LoggerFactory.getLogger("Commands").error("Command exception: {}", command, exception);
            source.sendFailure(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
