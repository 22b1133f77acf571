// Stand-in for Minecraft 26.1: net.minecraft.client.model.geom.ModelLayers, only what Golem Core uses.
package net.minecraft.client.model.geom;

import net.minecraft.client.renderer.entity.ArmorModelSet;
import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation BLAZE = main("blaze");
    public static final ModelLayerLocation BOAT_WATER_PATCH = main("boat_water_patch");
    public static final ModelLayerLocation MINECART = main("minecart");
    public static final ModelLayerLocation CHICKEN = main("chicken");
    public static final ModelLayerLocation CREEPER = main("creeper");
    public static final ModelLayerLocation CREEPER_ARMOR = new ModelLayerLocation(Identifier.withDefaultNamespace("creeper"), "armor");
    public static final ModelLayerLocation SILVERFISH = main("silverfish");
    public static final ModelLayerLocation SKELETON = main("skeleton");
    public static final ModelLayerLocation ZOMBIE = main("zombie");
    public static final ArmorModelSet<ModelLayerLocation> ZOMBIE_ARMOR = new ArmorModelSet<>(
            armor("zombie", "helmet"), armor("zombie", "chestplate"), armor("zombie", "leggings"), armor("zombie", "boots"));

    private ModelLayers() {
    }

    /**
     * The game also adds each layer it creates to its set of all layers and throws on a duplicate;
     * this helper only builds the location.
     */
    private static ModelLayerLocation main(String model) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), "main");
    }

    private static ModelLayerLocation armor(String model, String layer) {
        return new ModelLayerLocation(Identifier.withDefaultNamespace(model), layer);
    }
}
