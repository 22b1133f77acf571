// Stand-in for NeoForge: net.neoforged.neoforge.transfer.resource.Resource, only what Golem Core uses.
package net.neoforged.neoforge.transfer.resource;

/** An amount-less kind of thing a handler holds; compared by value. */
public interface Resource {
    boolean isEmpty();
}
