// Stand-in for Brigadier (a small working replacement): com.mojang.brigadier.CommandDispatcher, only what Golem Core uses.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Holds the command tree; parses typed commands (words separated by single spaces) and runs them. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses {@code input} against the nodes {@code source} may use and runs the matched command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parsed<S> parsed = parse(root, input, input.split(" ", -1), 0, 0, source, Map.of());
        return parsed.node.getCommand().run(new CommandContext<>(source, parsed.arguments));
    }

    private Parsed<S> parse(CommandNode<S> node, String input, String[] words, int index, int cursor, S source,
            Map<String, Object> arguments) throws CommandSyntaxException {
        if (index == words.length) {
            if (node.getCommand() == null) throw error("Unknown or incomplete command", input, input.length());
            return new Parsed<>(node, arguments);
        }
        String word = words[index];
        int end = cursor + word.length();
        List<CommandNode<S>> candidates = new ArrayList<>();
        CommandNode<S> literal = node.getChild(word);
        // When a literal child matches the word but the source may not use it, this stub falls
        // back to the argument children, whereas real Brigadier then considers only that literal
        // and so fails.
        if (literal != null && literal.isLiteral() && literal.canUse(source)) {
            candidates.add(literal);
        } else {
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.isLiteral() && child.canUse(source)) candidates.add(child);
            }
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : candidates) {
            try {
                Map<String, Object> next = arguments;
                if (!child.isLiteral()) {
                    next = new HashMap<>(arguments);
                    try {
                        next.put(child.getName(), child.parse(word));
                    } catch (CommandSyntaxException e) {
                        throw error(e.getMessage(), input, end);
                    }
                }
                return parse(child, input, words, index + 1, end + 1, source, next);
            } catch (CommandSyntaxException e) {
                if (failure == null || e.getCursor() > failure.getCursor()) failure = e;
            }
        }
        if (failure != null) throw failure;
        throw error(index == 0 ? "Unknown command" : "Incorrect argument for command", input, end);
    }

    private static CommandSyntaxException error(String message, String input, int cursor) {
        String context = (cursor > 10 ? "..." : "") + input.substring(Math.max(0, cursor - 10), cursor);
        return new CommandSyntaxException(message + " at position " + cursor + ": " + context + "<--[HERE]", cursor);
    }

    private record Parsed<S>(CommandNode<S> node, Map<String, Object> arguments) {}
}
