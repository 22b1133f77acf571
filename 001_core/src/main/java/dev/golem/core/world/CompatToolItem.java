/*
 * Mining is described twice. A TOOL data component is built once from the tier and tags at
 * construction, and the getDestroySpeed and isCorrectToolForDrops overrides ask Tools on every
 * call, using the stored tier and tag list. The static helper fills the properties before Item's
 * constructor runs. After that, the constructor stores the tier and a copy of the tags for the
 * overrides. A block break needs both vanilla's check and the compatCanDestroyBlock hook to agree.
 */
package dev.golem.core.world;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A tool that mines the blocks of the given tags at its {@link ToolTier}'s speed and denies
 * drops from blocks above the tier's level.
 *
 * <p>Destroy speed and drop correctness delegate to {@link Tools} through
 * {@link #compatDestroySpeed} and {@link #compatIsCorrectToolForDrops}. Further hooks are
 * {@link #compatHurtEnemy}, {@link #appendCompatHoverText}, {@link #compatUse} (a
 * {@code PASS} result falls back to vanilla handling), {@link #compatInventoryTick} and
 * {@link #compatCanDestroyBlock}, which can veto individual block breaks.
 */
public class CompatToolItem extends Item {
	protected final ToolTier toolTier;
	/**
	 * List.copyOf takes an immutable snapshot, so later changes to the caller's list don't reach
	 * it.
	 */
	protected final List<TagKey<Block>> mineable;

	public CompatToolItem(Properties properties, ToolTier tier, List<TagKey<Block>> mineable,
						  float attackDamage, float attackSpeed, double movement) {
		super(modernProperties(properties, tier, mineable, attackDamage, attackSpeed, movement));
		this.toolTier = tier;
		this.mineable = List.copyOf(mineable);
	}

	private static Properties modernProperties(Properties properties, ToolTier tier, List<TagKey<Block>> mineable,
											   float attackDamage, float attackSpeed, double movement) {
		// Tags are resolved through the bootstrap registration lookup; getOrThrow throws for an
		// unknown tag.
		HolderGetter<Block> blocks = BuiltInRegistries.acquireBootstrapRegistrationLookup(BuiltInRegistries.BLOCK);
		List<Tool.Rule> rules = new ArrayList<>();
		// The denial rule has no speed, so speed still comes from the mineable rule while drops
		// are refused. Example: a block in a mineable tag that also needs a higher level than the
		// tier mines at tier speed but drops nothing.
		rules.add(Tool.Rule.deniesDrops(blocks.getOrThrow(Tools.incorrectFor(tier.level()))));
		// An empty mineable list leaves only the denial rule, so the component mines every block
		// at the default speed 1.0.
		for (TagKey<Block> tag : mineable) {
			rules.add(Tool.Rule.minesAndDrops(blocks.getOrThrow(tag), tier.speed()));
		}
		// Tool takes the rules, a default speed of 1.0, 1 durability per broken block, and allows
		// breaking blocks in creative; WEAPON costs 1 durability per hit.
		properties.stacksTo(1)
				.component(DataComponents.TOOL, new Tool(rules, 1.0F, 1, true))
				.component(DataComponents.WEAPON, new Weapon(1));
		// Each check sets a value only when the tier supplies one. Zero or negative enchantability
		// or uses, or a null repairItems, leaves the properties unchanged.
		if (tier.enchantability() > 0) {
			properties.enchantable(tier.enchantability());
		}
		if (tier.uses() > 0) {
			properties.durability(tier.uses());
		}
		if (tier.repairItems() != null) {
			properties.repairable(tier.repairItems());
		}
		return properties.attributes(Tools.attributes(attackDamage, attackSpeed, movement));
	}

	public ToolTier toolTier() {
		return toolTier;
	}

	/**
	 * This takes the place of vanilla's lookup through the TOOL component, so overriding it
	 * changes speed without touching the component.
	 */
	protected float compatDestroySpeed(ItemStack stack, BlockState state) {
		return Tools.destroySpeed(toolTier, mineable, state);
	}

	/**
	 * Drop correctness is likewise decided by Tools rather than by the component's rules.
	 */
	protected boolean compatIsCorrectToolForDrops(ItemStack stack, BlockState state) {
		return Tools.correctForDrops(toolTier, mineable, state);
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

	protected boolean compatCanDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos pos,
											LivingEntity user) {
		return true;
	}

	@Override
	public float getDestroySpeed(ItemStack stack, BlockState state) {
		return compatDestroySpeed(stack, state);
	}

	@Override
	public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
		return compatIsCorrectToolForDrops(stack, state);
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		compatHurtEnemy(stack, target, attacker);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
								Consumer<Component> tooltip, TooltipFlag flag) {
		super.appendHoverText(stack, context, display, tooltip, flag);
		// Same write-only adapter: size 0 routes add(element) to add(0, element), which goes to
		// vanilla's consumer; get throws.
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
		// held is true only for the main hand and offhand.
		compatInventoryTick(stack, level, owner, slot, slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND);
	}

	@Override
	public boolean canDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos pos, LivingEntity user) {
		// Vanilla's check runs first and short-circuits. The hook is only asked about breaks
		// vanilla already allows, so it can only narrow them.
		return super.canDestroyBlock(stack, state, level, pos, user)
				&& compatCanDestroyBlock(stack, state, level, pos, user);
	}
}
