// Stand-in for Brigadier, not the real thing: the command tree, its parser, executor and completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN = new SimpleCommandExceptionType(() -> "Unknown or incomplete command");
    private static final SimpleCommandExceptionType EXPECTED_SPACE = new SimpleCommandExceptionType(() -> "Expected whitespace to end one argument, but found trailing data");
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        // Throws the stored parse error if there is one, else an unknown-command error; Brigadier
        // throws a stored error only when exactly one node failed, and otherwise chooses between
        // unknown command and unknown argument.
        if (parse.getReader().canRead()) throw parse.getExceptions().isEmpty() ? UNKNOWN.create() : parse.getExceptions().get(0);
        CommandContextBuilder<S> context = parse.getContext();
        if (context.getCommand() == null) throw UNKNOWN.create();
        return context.getCommand().run(context.build(parse.getReader().getString()));
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(root, new StringReader(command), new CommandContextBuilder<>(source));
    }

    /**
     * A literal child named by the next word is the only one tried; otherwise the children are tried in the order they were
     * added, and the first that reads the whole input is taken, else the one that read furthest.
     */
    private ParseResults<S> parse(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> context) {
        ParseResults<S> best = null;
        CommandSyntaxException error = null;
        String input = reader.getString();
        int end = input.indexOf(' ', reader.getCursor());
        CommandNode<S> literal = node.getChild(input.substring(reader.getCursor(), end < 0 ? input.length() : end));
        for (CommandNode<S> child : literal instanceof LiteralCommandNode ? List.of(literal) : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            StringReader read = new StringReader(reader);
            CommandContextBuilder<S> next = context.copy();
            try {
                child.parse(read, next);
                if (read.canRead() && read.peek() != ' ') throw EXPECTED_SPACE.create();
            } catch (CommandSyntaxException exception) {
                // Only the last failure is kept here, unlike Brigadier, which keeps one error per
                // failing node.
                error = exception;
                continue;
            }
            next.withNode(child, new StringRange(reader.getCursor(), read.getCursor()));
            ParseResults<S> result = new ParseResults<>(next, read, List.of());
            if (read.canRead(child.getRedirect() == null ? 2 : 1)) {
                read.skip();
                result = parse(child.getRedirect() == null ? child : child.getRedirect(), read, next);
            }
            if (!result.getReader().canRead()) return result;
            // When no child reads all the input, the furthest reader wins here; Brigadier keeps
            // the first in order, preferring results without errors.
            if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) best = result;
        }
        return best != null ? best : new ParseResults<>(context, reader, error == null ? List.of() : List.of(error));
    }

    /** Suggests what may follow the last node that ends before the end of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        CommandNode<S> parent = root;
        int start = 0;
        for (ParsedCommandNode<S> parsed : parse.getContext().getNodes()) {
            if (parsed.getRange().getEnd() >= input.length()) break;
            parent = parsed.getNode().getRedirect() == null ? parsed.getNode() : parsed.getNode().getRedirect();
            start = parsed.getRange().getEnd() + 1;
        }
        CommandContext<S> context = parse.getContext().build(input);
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                all.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            } catch (CommandSyntaxException ignored) {
                // a child that cannot suggest here adds nothing
            }
        }
        // Suggestions are joined in child order here, without the sorting and duplicate removal of
        // Brigadier's merge.
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
