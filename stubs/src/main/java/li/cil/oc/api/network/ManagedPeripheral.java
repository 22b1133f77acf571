// Stand-in for OpenComputers: li.cil.oc.api.network.ManagedPeripheral, only what Golem Core uses.
package li.cil.oc.api.network;

import li.cil.oc.api.machine.Arguments;
import li.cil.oc.api.machine.Context;

/** An environment that lists its methods at run time and answers calls to them by name. */
public interface ManagedPeripheral {
    String[] methods();

    Object[] invoke(String method, Context context, Arguments arguments) throws Exception;
}
