// Stand-in for Minecraft 26.1: net.minecraft.util.datafix.DataFixers, only what Golem Core uses.
package net.minecraft.util.datafix;

import com.mojang.datafixers.DataFixer;
import com.mojang.serialization.Dynamic;

/** The game's data fixer; this one has no fixes, so data comes back as it went in. */
public final class DataFixers {
    private static final DataFixer FIXER = new DataFixer() {
        @Override
        public <T> Dynamic<T> update(com.mojang.datafixers.DSL.TypeReference type, Dynamic<T> input, int version, int newVersion) {
            return input;
        }
    };

    private DataFixers() {
    }

    public static DataFixer getDataFixer() {
        return FIXER;
    }
}
