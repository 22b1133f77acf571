// Stand-in for Minecraft 26.1: net.minecraft.world.item.alchemy.Potion, only what Golem Core uses.
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
