// Stand-in for Brigadier (a small working replacement): com.mojang.brigadier.arguments.IntegerArgumentType, only what Golem Core uses.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;
    private final int maximum;

    private IntegerArgumentType(int minimum, int maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static IntegerArgumentType integer() {
        return integer(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public static IntegerArgumentType integer(int min, int max) {
        return new IntegerArgumentType(min, max);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        int value;
        try {
            // Integer.parseInt also takes a leading plus sign, so "+5" parses here, while real
            // Brigadier reads only digits, dots and minus signs.
            value = Integer.parseInt(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid integer '" + word + "'");
        }
        if (value < minimum) throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value);
        if (value > maximum) throw new CommandSyntaxException("Integer must not be more than " + maximum + ", found " + value);
        return value;
    }
}
