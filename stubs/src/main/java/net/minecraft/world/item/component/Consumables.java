// Stand-in for Minecraft 26.1: net.minecraft.world.item.component.Consumables, only what Golem Core uses.
package net.minecraft.world.item.component;

public final class Consumables {
    private Consumables() {}

    public static Consumable.Builder defaultFood() {
        return Consumable.builder().consumeSeconds(1.6F);
    }
}
