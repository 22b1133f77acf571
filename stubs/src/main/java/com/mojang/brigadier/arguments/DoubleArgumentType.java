// Stand-in for Brigadier (a small working replacement): com.mojang.brigadier.arguments.DoubleArgumentType, only what Golem Core uses.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType implements ArgumentType<Double> {
    private DoubleArgumentType() {}

    public static DoubleArgumentType doubleArg() {
        return new DoubleArgumentType();
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String word) throws CommandSyntaxException {
        try {
            if (!word.matches("-?[0-9.]+")) throw new NumberFormatException();
            return Double.parseDouble(word);
        } catch (NumberFormatException e) {
            // The exception carries cursor -1 here, whereas Brigadier records where in the input
            // the bad number stands.
            throw new CommandSyntaxException("Invalid double '" + word + "'");
        }
    }
}
