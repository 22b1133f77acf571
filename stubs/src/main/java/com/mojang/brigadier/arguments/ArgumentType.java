// Stand-in for Brigadier (a small working replacement): com.mojang.brigadier.arguments.ArgumentType, only what Golem Core uses.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one space-separated word of a command into a value. */
public interface ArgumentType<T> {
    T parse(String word) throws CommandSyntaxException;
}
