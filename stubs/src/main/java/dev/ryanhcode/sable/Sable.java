// Stand-in for Sable: dev.ryanhcode.sable.Sable, only what Golem Core uses.
package dev.ryanhcode.sable;

import net.minecraft.resources.Identifier;

public class Sable {
    public static Identifier sablePath(String path) {
        return Identifier.fromNamespaceAndPath("sable", path);
    }
}
