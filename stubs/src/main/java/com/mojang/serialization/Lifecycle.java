// Stand-in for DataFixerUpper (a small working replacement): com.mojang.serialization.Lifecycle, only what Golem Core uses.
package com.mojang.serialization;

public class Lifecycle {
    private static final Lifecycle STABLE = new Lifecycle();

    private Lifecycle() {}

    public static Lifecycle stable() {
        return STABLE;
    }
}
