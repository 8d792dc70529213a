// Stand-in for Minecraft 1.20.1, not the real thing: a parsed player name or @s, found among the online players when the command runs.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private static final SimpleCommandExceptionType NO_PLAYER = new SimpleCommandExceptionType(Component.m_237113_("No player was found"));
    private final String text;

    public EntitySelector(String text) { this.text = text; }

    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = text.equals("@s") ? source.m_81373_() instanceof ServerPlayer self ? self : null : source.m_81377_().m_6846_().getPlayerByName(text);
        if (player == null) throw NO_PLAYER.create();
        return player;
    }
}
