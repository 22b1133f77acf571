// Stand-in for OpenComputers: li.cil.oc.api.machine.Arguments, only what Golem Core uses.
package li.cil.oc.api.machine;

/** The arguments of a component call. */
public interface Arguments {
    int count();

    Object[] toArray();
}
