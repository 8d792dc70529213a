// Stand-in for Brigadier, not the real thing: a node that reads one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private static final SimpleCommandExceptionType INCORRECT = new SimpleCommandExceptionType(() -> "Incorrect argument for command");
    private final String literal;

    public LiteralCommandNode(String literal, ArgumentBuilder<S, ?> builder) {
        super(builder);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int end = reader.getCursor() + literal.length();
        // Brigadier's failure names the expected literal, and its parse calls withNode; neither
        // happens here.
        if (!reader.getString().startsWith(literal, reader.getCursor()) || end < reader.getString().length() && reader.getString().charAt(end) != ' ') throw INCORRECT.create();
        reader.setCursor(end);
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Unlike Brigadier, the literal is not lowercased, so Foo is not offered for F.
        return literal.startsWith(builder.getRemaining().toLowerCase(Locale.ROOT)) ? builder.suggest(literal).buildFuture() : Suggestions.empty();
    }
}
