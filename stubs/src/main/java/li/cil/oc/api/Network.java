// Stand-in for OpenComputers: li.cil.oc.api.Network, only what Golem Core uses.
package li.cil.oc.api;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import li.cil.oc.api.machine.Arguments;
import li.cil.oc.api.machine.Context;
import li.cil.oc.api.network.Builder;
import li.cil.oc.api.network.Component;
import li.cil.oc.api.network.Environment;
import li.cil.oc.api.network.ManagedPeripheral;
import li.cil.oc.api.network.Node;
import li.cil.oc.api.network.Visibility;

/** Makes nodes and joins them into networks; a network is the set of nodes that reach each other. */
public final class Network {
    private Network() {
    }

    /** Puts the node into a network of its own, unless it is already in one. */
    public static void joinNewNetwork(Node node) {
        ((Member) node).join();
    }

    /**
     * The reachability given here and the visibility given to withComponent are ignored in this
     * stub, so each node reaches every other node in its network, unlike OpenComputers, where
     * these settings limit which nodes can see one another.
     */
    public static Builder.NodeBuilder newNode(Environment host, Visibility reachability) {
        return new Builder.NodeBuilder() {
            @Override
            public Builder.ComponentBuilder withComponent(String name, Visibility visibility) {
                return () -> new Member(host, name);
            }

            @Override
            public Node create() {
                return new Member(host, null);
            }
        };
    }

    private static final class Member implements Component {
        private final Environment host;
        private final String name;
        private Set<Member> network;

        Member(Environment host, String name) {
            this.host = host;
            this.name = name;
        }

        void join() {
            if (network == null) {
                network = new LinkedHashSet<>();
                network.add(this);
            }
        }

        @Override
        public Environment host() {
            return host;
        }

        @Override
        public Iterable<Node> reachableNodes() {
            List<Node> reachable = new ArrayList<>();
            if (network != null) {
                for (Member member : network) {
                    if (member != this) reachable.add(member);
                }
            }
            return reachable;
        }

        @Override
        public void connect(Node other) {
            Member peer = (Member) other;
            join();
            peer.join();
            if (peer.network == network) return;
            Set<Member> merged = network;
            for (Member member : peer.network) {
                merged.add(member);
                member.network = merged;
            }
        }

        @Override
        public void remove() {
            if (network != null) {
                network.remove(this);
                network = null;
            }
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public Object[] invoke(String method, Context context, Object... arguments) throws Exception {
            if (host instanceof ManagedPeripheral peripheral) {
                Object[] values = arguments.clone();
                return peripheral.invoke(method, context, new Arguments() {
                    @Override
                    public int count() {
                        return values.length;
                    }

                    @Override
                    public Object[] toArray() {
                        return values.clone();
                    }
                });
            }
            throw new NoSuchMethodException(method);
        }
    }
}
