// Stand-in for OpenComputers: li.cil.oc.api.network.Component, only what Golem Core uses.
package li.cil.oc.api.network;

import li.cil.oc.api.machine.Context;

/** A node computers can call by name. */
public interface Component extends Node {
    String name();

    Object[] invoke(String method, Context context, Object... arguments) throws Exception;
}
