// Stand-in for Minecraft 26.1: net.minecraft.world.item.HoeItem, only what Golem Core uses.
package net.minecraft.world.item;

/** A hoe of a tool material. */
public class HoeItem extends Item {
    private final ToolMaterial material;

    public HoeItem(ToolMaterial material, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(properties.durability(material.durability()).stacksTo(1));
        this.material = material;
    }
}
