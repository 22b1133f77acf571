// Stand-in for OpenComputers: li.cil.oc.api.network.Builder, only what Golem Core uses.
package li.cil.oc.api.network;

/** Builds a node, optionally one that is a component. */
public interface Builder<T extends Node> {
    T create();

    interface NodeBuilder extends Builder<Node> {
        ComponentBuilder withComponent(String name, Visibility visibility);
    }

    interface ComponentBuilder extends Builder<Component> {
    }
}
