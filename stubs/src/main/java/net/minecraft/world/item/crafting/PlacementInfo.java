// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.PlacementInfo, only what Golem Core uses.
package net.minecraft.world.item.crafting;

public final class PlacementInfo {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo();

    private PlacementInfo() {
    }
}
