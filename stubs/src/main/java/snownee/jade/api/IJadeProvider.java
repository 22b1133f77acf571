// Stand-in for Jade: snownee.jade.api.IJadeProvider, only what Golem Core uses.
package snownee.jade.api;

import net.minecraft.resources.Identifier;

public interface IJadeProvider {
    Identifier getUid();
}
