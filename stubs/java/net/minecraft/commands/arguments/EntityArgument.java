// Stand-in for Minecraft 1.20.1, not the real thing: a player argument: a name or @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(Component.m_237113_("Invalid name or selector"));

    public static EntityArgument m_91466_() { return new EntityArgument(); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121163_(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        // Only @s and plain names parse here; Minecraft's selectors also take other @ forms,
        // bracketed options and UUIDs.
        boolean selector = reader.canRead() && reader.peek() == '@';
        if (selector) reader.skip();
        String text = reader.readUnquotedString();
        if (selector ? !text.equals("s") : text.isEmpty()) throw INVALID.create();
        return new EntitySelector(selector ? "@s" : text);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> names = new ArrayList<>(List.of("@s"));
        if (context.getSource() instanceof CommandSourceStack source) source.m_81377_().m_6846_().m_11314_().forEach(player -> names.add(player.m_36316_().getName()));
        return SharedSuggestionProvider.m_82970_(names, builder);
    }
}
