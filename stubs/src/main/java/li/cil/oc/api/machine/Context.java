// Stand-in for OpenComputers: li.cil.oc.api.machine.Context, only what Golem Core uses.
package li.cil.oc.api.machine;

/** The computer a call comes from. */
public interface Context {
    String node();
}
