/*
 * Item base class that sends each vanilla callback it overrides to a protected compat hook, so
 * subclasses override the hooks instead of the vanilla signatures. By default, use falls through
 * to vanilla handling, a use lasts 32 ticks with no animation and every block may be broken; the
 * other hooks do nothing or return false. Tooltip lines are gathered through a write-only list
 * that passes each added line to vanilla's consumer. The inventory hook gets a held flag that is
 * true only for the main hand or offhand.
 */
package dev.golem.core.world;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CompatItem extends Item implements HeldItemState {
	/**
	 * getUseAnimation maps these one-to-one onto ItemUseAnimation. Its switch has no default, so a
	 * new constant here needs a matching case there or the code won't compile.
	 */
	public enum UseAnimation {
		NONE,
		BOW,
		DRINK,
		EAT
	}

	public CompatItem(Properties properties) {
		super(properties);
	}

	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
										 List<Component> tooltip, TooltipFlag flag) {
	}

	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		return compatVanillaUse(level, player, hand);
	}

	/**
	 * Subclasses reach vanilla use behaviour through this method. Calling super.use from a
	 * subclass would land in this class's use, which calls compatUse again and recurses.
	 */
	protected final InteractionResult compatVanillaUse(Level level, Player player, InteractionHand hand) {
		return super.use(level, player, hand);
	}

	protected boolean compatHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		return false;
	}

	protected int compatUseDuration(ItemStack stack, LivingEntity entity) {
		return 32;
	}

	protected UseAnimation compatUseAnimation(ItemStack stack) {
		return UseAnimation.NONE;
	}

	protected boolean compatReleaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		return false;
	}

	protected void compatInventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot,
									   boolean held) {
	}

	protected boolean compatCanDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos pos,
											LivingEntity user) {
		return true;
	}

	/**
	 * Runs the inventory hook from outside the tick callback. It works out the held flag exactly
	 * as inventoryTick does.
	 */
	public final void tickInventoryCompat(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot) {
		compatInventoryTick(stack, level, owner, slot, slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND);
	}

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		compatHurtEnemy(stack, target, attacker);
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return compatUseDuration(stack, entity);
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		return switch (compatUseAnimation(stack)) {
			case NONE -> ItemUseAnimation.NONE;
			case BOW -> ItemUseAnimation.BOW;
			case DRINK -> ItemUseAnimation.DRINK;
			case EAT -> ItemUseAnimation.EAT;
		};
	}

	@Override
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		return compatReleaseUsing(stack, level, entity, timeLeft);
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
								Consumer<Component> tooltip, TooltipFlag flag) {
		super.appendHoverText(stack, context, display, tooltip, flag);
		// The adapter reports size 0, so AbstractList's add(element) becomes add(0, element) and
		// goes straight to the consumer. Lines appear after vanilla's, in call order, and get or
		// remove throw UnsupportedOperationException.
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
		return compatUse(level, player, hand);
	}

	@Override
	public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot) {
		compatInventoryTick(stack, level, owner, slot, slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND);
	}

	@Override
	public boolean canDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos pos, LivingEntity user) {
		return compatCanDestroyBlock(stack, state, level, pos, user);
	}
}
