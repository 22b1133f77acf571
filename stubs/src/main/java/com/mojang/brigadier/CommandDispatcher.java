// Stand-in for Brigadier (a small working replacement): com.mojang.brigadier.CommandDispatcher, only what Golem Core uses.
package com.mojang.brigadier;

public class CommandDispatcher<T> {
}
