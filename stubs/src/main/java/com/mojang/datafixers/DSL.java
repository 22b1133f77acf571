// Stand-in for DataFixerUpper (a small working replacement): com.mojang.datafixers.DSL, only what Golem Core uses.
package com.mojang.datafixers;

public interface DSL {
    /** Names a type of saved data (block state, item stack...). */
    interface TypeReference {
        String typeName();
    }
}
