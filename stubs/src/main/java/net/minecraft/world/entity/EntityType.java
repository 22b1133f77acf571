// Stand-in for Minecraft 26.1: net.minecraft.world.entity.EntityType, only what Golem Core uses.
package net.minecraft.world.entity;

public class EntityType<T> {
    public static class Builder<T> {
    }
}
