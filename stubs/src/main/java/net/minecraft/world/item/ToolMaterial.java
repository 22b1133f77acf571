// Stand-in for Minecraft 26.1: net.minecraft.world.item.ToolMaterial, only what Golem Core uses.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** What a tool is made of: what it cannot mine, how long it lasts and how fast it digs. */
public record ToolMaterial(TagKey<Block> incorrectBlocksForDrops, int durability, float speed,
        float attackDamageBonus, int enchantmentValue, TagKey<Item> repairItems) {
}
