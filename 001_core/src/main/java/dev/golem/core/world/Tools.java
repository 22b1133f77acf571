package dev.golem.core.world;

import dev.golem.core.Ids;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tool semantics derived from a {@link ToolTier}: mining speed, whether blocks drop,
 * durability, and the attack statline.
 */
public final class Tools {

    /**
     * Attack speed modifiers added to the player's base of 4.0. For example, -2.4 gives 1.6
     * attacks per second.
     */
    public static final float PICKAXE_SPEED = -2.8f;
    public static final float SHOVEL_SPEED = -3.0f;
    public static final float SWORD_SPEED = -2.4f;

    private Tools() {}

    /**
     * Mining speed for a tool of this tier on {@code state}: the tier's speed against the
     * blocks it is made for, 1.0 otherwise.
     */
    public static float destroySpeed(ToolTier tier, List<TagKey<Block>> mineable, BlockState state) {
        // The first matching tag wins. An empty list always gives 1.0.
        for (TagKey<Block> tag : mineable) {
            if (state.is(tag)) return tier.speed();
        }
        return 1.0f;
    }

    /**
     * Whether a tool of this tier harvests {@code state}: the block must be one the tool
     * is made for and not be incorrect for the tier's level.
     */
    public static boolean correctForDrops(ToolTier tier, List<TagKey<Block>> mineable, BlockState state) {
        for (TagKey<Block> tag : mineable) {
            // A block in a mineable tag can still fail on the tier's level. A block in none of the
            // tags never drops.
            if (state.is(tag)) return meetsLevel(state, tier.level());
        }
        return false;
    }

    /** Whether {@code state} is not in the incorrect-for tag of {@code level}. */
    public static boolean meetsLevel(BlockState state, int level) {
        return !state.is(incorrectFor(level));
    }

    /** The vanilla incorrect-for-tool tag for a harvest level. */
    public static TagKey<Block> incorrectFor(int level) {
        // Levels below 0 count as wood, and levels above 3 count as netherite. For example, level
        // 2 uses the iron tag.
        if (level <= 0) return BlockTags.INCORRECT_FOR_WOODEN_TOOL;
        if (level == 1) return BlockTags.INCORRECT_FOR_STONE_TOOL;
        if (level == 2) return BlockTags.INCORRECT_FOR_IRON_TOOL;
        if (level == 3) return BlockTags.INCORRECT_FOR_DIAMOND_TOOL;
        return BlockTags.INCORRECT_FOR_NETHERITE_TOOL;
    }

    /** Axe attack speed for a tool of this level. */
    public static float axeSpeed(int level) {
        // Levels 0 and 1 share -3.2. Every level from 3 up gives -3.0.
        if (level <= 1) return -3.2f;
        if (level == 2) return -3.1f;
        return -3.0f;
    }

    /** Hoe attack speed for a tool of this level. */
    public static float hoeSpeed(int level) {
        if (level <= 0) return -3.0f;   // wood
        if (level == 1) return -2.0f;   // stone
        if (level == 2) return -1.0f;   // iron

        // diamond and above
        return 0.0f;
    }

    /** The vanilla {@code ToolMaterial} a tier maps to. */
    public static ToolMaterial material(ToolTier tier) {
        // Enchantability is raised to at least 1, so 0 or a negative value becomes 1.
        return new ToolMaterial(
                incorrectFor(tier.level()),
                tier.uses(),
                tier.speed(),
                tier.attackDamageBonus(),
                Math.max(1, tier.enchantability()),
                repairTag(tier));
    }

    static TagKey<Item> repairTag(ToolTier tier) {
        // ToolMaterial needs a tag, so a tier without one gets an empty placeholder tag.
        return tier.repairItems() != null
                ? tier.repairItems()
                : net.minecraft.tags.TagKey.create(
                        net.minecraft.core.registries.Registries.ITEM,
                        Ids.of("golemcore", "no_repair"));
    }

    /**
     * A tier without durability ({@code uses <= 0}) makes the item unbreakable and hides
     * the unbreakable tooltip line; otherwise the properties are returned unchanged.
     */
    static Item.Properties unbreakableIfWorn(Item.Properties properties, ToolTier tier) {
        // Any tier with 0 or fewer uses is unbreakable.
        if (tier.uses() > 0) return properties;
        return properties.component(DataComponents.UNBREAKABLE, Unit.INSTANCE)
                .component(DataComponents.TOOLTIP_DISPLAY,
                        TooltipDisplay.DEFAULT.withHidden(DataComponents.UNBREAKABLE, true));
    }

    /** The main-hand attack damage, attack speed and optional movement modifiers. */
    static ItemAttributeModifiers attributes(float attackDamage, float attackSpeed, double movement) {
        // Both base modifiers apply only in the main hand.
        var builder = ItemAttributeModifiers.builder()
                .add(
                        Attributes.ATTACK_DAMAGE,
                        new AttributeModifier(
                                // Vanilla's base modifier ids.
                                Ids.of("minecraft", "base_attack_damage"),
                                attackDamage,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND)
                .add(
                        Attributes.ATTACK_SPEED,
                        new AttributeModifier(
                                Ids.of("minecraft", "base_attack_speed"),
                                attackSpeed,
                                AttributeModifier.Operation.ADD_VALUE),
                        EquipmentSlotGroup.MAINHAND);

        // Movement is only added when it is non-zero.
        if (movement != 0) {
            // ADD_MULTIPLIED_BASE scales the base speed, so 0.1 adds 10% and -0.05 removes 5%.
            builder.add(
                    Attributes.MOVEMENT_SPEED,
                    new AttributeModifier(
                            Ids.of("golemcore", "tool_movement"),
                            movement,
                            AttributeModifier.Operation.ADD_MULTIPLIED_BASE),
                    EquipmentSlotGroup.MAINHAND);
        }
        return builder.build();
    }

    /** Damages {@code stack} by {@code amount} as {@code user}'s main-hand item. */
    public static void hurt(ItemStack stack, int amount, LivingEntity user) {
        // Zero or negative amounts and empty stacks do nothing.
        if (amount <= 0 || stack.isEmpty()) return;
        stack.hurtAndBreak(amount, user, EquipmentSlot.MAINHAND);
    }
}
