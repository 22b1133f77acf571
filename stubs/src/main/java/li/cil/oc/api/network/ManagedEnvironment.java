// Stand-in for OpenComputers: li.cil.oc.api.network.ManagedEnvironment, only what Golem Core uses.
package li.cil.oc.api.network;

/** An environment a driver makes and OpenComputers keeps. */
public interface ManagedEnvironment extends Environment {
}
