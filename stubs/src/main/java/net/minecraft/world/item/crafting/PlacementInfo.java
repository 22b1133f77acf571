// Stand-in for Minecraft 26.1: net.minecraft.world.item.crafting.PlacementInfo, only what Golem Core uses.
package net.minecraft.world.item.crafting;

public final class PlacementInfo {
    public static final PlacementInfo NOT_PLACEABLE = new PlacementInfo(java.util.List.of());

    private final java.util.List<Ingredient> ingredients;

    private PlacementInfo(java.util.List<Ingredient> ingredients) {
        this.ingredients = java.util.List.copyOf(ingredients);
    }

    public static PlacementInfo create(java.util.List<Ingredient> ingredients) {
        return new PlacementInfo(ingredients);
    }

    public java.util.List<Ingredient> ingredients() {
        return ingredients;
    }
}
