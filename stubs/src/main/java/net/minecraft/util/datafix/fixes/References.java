// Stand-in for Minecraft 26.1: net.minecraft.util.datafix.fixes.References, only what Golem Core uses.
package net.minecraft.util.datafix.fixes;

import com.mojang.datafixers.DSL;

public final class References {
    public static final DSL.TypeReference BLOCK_STATE = () -> "block_state";

    private References() {
    }
}
