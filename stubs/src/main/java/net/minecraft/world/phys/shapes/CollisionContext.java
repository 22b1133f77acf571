// Stand-in for Minecraft 26.1: net.minecraft.world.phys.shapes.CollisionContext, only what Golem Core uses.
package net.minecraft.world.phys.shapes;

/** Who a collision shape is asked for; the empty context is no one. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {
    };

    static CollisionContext empty() {
        return EMPTY;
    }
}
