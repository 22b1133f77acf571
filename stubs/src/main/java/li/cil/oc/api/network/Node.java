// Stand-in for OpenComputers: li.cil.oc.api.network.Node, only what Golem Core uses.
package li.cil.oc.api.network;

/** A point in a network. */
public interface Node {
    Environment host();

    /** The other nodes in this node's network. */
    Iterable<Node> reachableNodes();

    void connect(Node other);

    void remove();
}
