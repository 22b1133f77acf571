// Stand-in for Minecraft 26.1: net.minecraft.world.item.Item, only what Golem Core uses.
package net.minecraft.world.item;

public class Item {
    public static class Properties {
    }
    public static class TooltipContext {
    }
}
