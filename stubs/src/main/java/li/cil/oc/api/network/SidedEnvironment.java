// Stand-in for OpenComputers: li.cil.oc.api.network.SidedEnvironment, only what Golem Core uses.
package li.cil.oc.api.network;

import net.minecraft.core.Direction;

/** An environment with a node per side. */
public interface SidedEnvironment {
    Node sidedNode(Direction side);

    boolean canConnect(Direction side);
}
