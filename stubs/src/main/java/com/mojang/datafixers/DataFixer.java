// Stand-in for DataFixerUpper (a small working replacement): com.mojang.datafixers.DataFixer, only what Golem Core uses.
package com.mojang.datafixers;

import com.mojang.serialization.Dynamic;

/** Upgrades saved data of one type from one data version to another. */
public interface DataFixer {
    <T> Dynamic<T> update(DSL.TypeReference type, Dynamic<T> input, int version, int newVersion);
}
