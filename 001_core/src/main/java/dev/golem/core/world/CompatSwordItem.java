/*
 * Sword behaviour is carried by data components and attributes placed on the properties before
 * Item's constructor runs. The tier constructors build these through the static modernSword
 * helper. The durability-and-tag constructor uses vanilla's Properties.sword with a fixed material
 * instead. Each overridden callback forwards to a protected hook, and the hooks' defaults add no
 * behaviour of their own.
 */
package dev.golem.core.world;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * A sword item, built either from a fixed diamond-level material with a given durability
 * and repair tag, or from a {@link ToolTier}.
 *
 * <p>Subclasses hook in through {@link #compatHurtEnemy}, {@link #appendCompatHoverText},
 * {@link #compatUse} (a {@code PASS} result falls back to vanilla handling) and
 * {@link #compatInventoryTick}.
 */
public class CompatSwordItem extends Item {
	@SuppressWarnings("unused")
	private final boolean wearsOnHit;

	public CompatSwordItem(Properties properties, int durability, float attackDamage,
						   float attackSpeed, TagKey<Item> repairTag) {
		// Properties.sword applies the fixed material; durability and repairable then set the
		// given durability and repair tag explicitly.
		super(properties.sword(steelMaterial(durability, repairTag), attackDamage, attackSpeed)
				.durability(durability)
				.repairable(repairTag));
		this.wearsOnHit = true;
	}

	public CompatSwordItem(Properties properties, ToolTier tier, float attackDamage,
						   float attackSpeed, double movement) {
		// wearsOnHit defaults to true, so each hit costs one durability point.
		this(properties, tier, attackDamage, attackSpeed, movement, true);
	}

	public CompatSwordItem(Properties properties, ToolTier tier, float attackDamage,
						   float attackSpeed, double movement, boolean wearsOnHit) {
		// The helper runs inside the super call, before any instance field exists. That is why it
		// is static and works only on the properties passed in.
		super(modernSword(properties, tier, attackDamage, attackSpeed, movement, wearsOnHit));
		this.wearsOnHit = wearsOnHit;
	}

	private static Properties modernSword(Properties properties, ToolTier tier, float attackDamage,
										  float attackSpeed, double movement, boolean wearsOnHit) {
		// The bootstrap lookup resolves block tags while items are still being registered;
		// getOrThrow throws if a tag is missing.
		HolderGetter<Block> blocks = BuiltInRegistries.acquireBootstrapRegistrationLookup(BuiltInRegistries.BLOCK);
		// The first matching rule wins: cobweb mines and drops at 15, the instantly-mined tag at
		// Float.MAX_VALUE and the efficient tag at 1.5. Other blocks mine at 1.0, each broken
		// block costs 2 durability, and creative players can't break blocks with it. Each hit
		// costs 1 durability if wearsOnHit, otherwise 0.
		properties.stacksTo(1)
				.component(DataComponents.TOOL, new Tool(List.of(
						Tool.Rule.minesAndDrops(HolderSet.direct(Blocks.COBWEB.builtInRegistryHolder()), 15.0F),
						Tool.Rule.overrideSpeed(blocks.getOrThrow(BlockTags.SWORD_INSTANTLY_MINES), Float.MAX_VALUE),
						Tool.Rule.overrideSpeed(blocks.getOrThrow(BlockTags.SWORD_EFFICIENT), 1.5F)),
						1.0F, 2, false))
				.component(DataComponents.WEAPON, new Weapon(wearsOnHit ? 1 : 0));
		// Each check sets a value only when the tier supplies one. Zero or negative enchantability
		// or uses, or a null repairItems, leaves the properties as they were.
		if (tier.enchantability() > 0) {
			properties.enchantable(tier.enchantability());
		}
		if (tier.uses() > 0) {
			properties.durability(tier.uses());
		}
		if (tier.repairItems() != null) {
			properties.repairable(tier.repairItems());
		}
		// The builder calls change this same properties object, which is returned with attack
		// damage, attack speed and movement modifiers attached.
		return properties.attributes(Tools.attributes(attackDamage, attackSpeed, movement));
	}

	// Diamond-level material used by the tier-less constructor.
	private static ToolMaterial steelMaterial(int durability, TagKey<Item> repairTag) {
		return new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, durability, 8.0F, 2.0F, 10, repairTag);
	}

	protected void compatHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
	}

	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip,
										 TooltipFlag flag) {
	}

	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	protected void compatInventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot,
									   boolean held) {
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		compatHurtEnemy(stack, target, attacker);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
								Consumer<Component> tooltip, TooltipFlag flag) {
		super.appendHoverText(stack, context, display, tooltip, flag);
		// Write-only adapter: size stays 0, so add(element) becomes add(0, element) and goes to
		// vanilla's consumer after vanilla's own lines. get and remove throw
		// UnsupportedOperationException.
		appendCompatHoverText(stack, CompatTooltipContext.INSTANCE, new AbstractList<>() {
			@Override
			public Component get(int index) {
				throw new UnsupportedOperationException();
			}

			@Override
			public int size() {
				return 0;
			}

			@Override
			public void add(int index, Component component) {
				tooltip.accept(component);
			}
		}, flag);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		InteractionResult result = compatUse(level, player, hand);
		return result == InteractionResult.PASS ? super.use(level, player, hand) : result;
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot) {
		// held is true only for the main hand and offhand; any other slot value passes false.
		compatInventoryTick(stack, level, owner, slot, slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND);
	}
}
