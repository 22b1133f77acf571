// Stand-in for OpenComputers: li.cil.oc.api.network.Environment, only what Golem Core uses.
package li.cil.oc.api.network;

/** Something that has a node in a network. */
public interface Environment {
    Node node();
}
