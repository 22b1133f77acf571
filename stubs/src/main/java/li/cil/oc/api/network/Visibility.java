// Stand-in for OpenComputers: li.cil.oc.api.network.Visibility, only what Golem Core uses.
package li.cil.oc.api.network;

public enum Visibility {
    None,
    Neighbors,
    Network
}
