/*
 * Builds a single-stack item whose mining and weapon behaviour comes from a ToolTier and a list of
 * mineable block tags. The static helper turns the tier into data components before the Item
 * constructor runs: a tool component with a drop-denying rule for the tier's incorrect blocks plus
 * one mining rule per tag, a weapon component, and optional enchantability, durability, repair
 * items and attributes. After construction, the game-facing methods each forward to a protected
 * compat hook. Subclasses override those hooks, and the defaults either use the Tools helpers with
 * the stored tier and tags or do nothing.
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
 * Item with tool and weapon components built from a {@link ToolTier}; subclasses customise it through the
 * {@code compat*} hooks.
 */
public class CompatToolItem extends Item {
    /**
     * Tier used by the default destroy-speed and drop-correctness hooks after construction.
     */
    protected final ToolTier toolTier;
    /**
     * Immutable copy taken in the constructor, so later changes to the caller's list do not affect
     * the default hooks.
     */
    protected final List<TagKey<Block>> mineable;

    /**
     * The result comes straight from SwingReceiver.dispatch for this stack, entity and hand.
     */
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity, InteractionHand hand) {
        return SwingReceiver.dispatch(stack, entity, hand);
    }

    public CompatToolItem(Item.Properties properties, ToolTier tier, List<TagKey<Block>> mineable,
                          float attackDamage, float attackSpeed, double movement) {
        // The properties are finished by a static helper because they must be complete before the
        // Item constructor consumes them, and the instance fields are not assigned until after
        // super returns.
        super(modernProperties(properties, tier, mineable, attackDamage, attackSpeed, movement));
        this.toolTier = tier;
        this.mineable = List.copyOf(mineable);
    }

    private static Item.Properties modernProperties(Item.Properties properties, ToolTier tier,
            List<TagKey<Block>> mineable, float attackDamage, float attackSpeed, double movement) {
        // Tags are resolved through the bootstrap registration lookup, so each getOrThrow call
        // throws if the lookup yields no holder set for a tag.
        HolderGetter<Block> blocks = BuiltInRegistries.acquireBootstrapRegistrationLookup(BuiltInRegistries.BLOCK);
        List<Tool.Rule> rules = new ArrayList<>();
        // The deny rule is placed first because the tool component takes drop correctness from the
        // first matching rule that states it. A block in both the incorrect tag and a mineable tag
        // therefore gives no drops, while its speed still comes from the mining rule.
        rules.add(Tool.Rule.deniesDrops(blocks.getOrThrow(Tools.incorrectFor(tier.level()))));
        for (TagKey<Block> tag : mineable) {
            rules.add(Tool.Rule.minesAndDrops(blocks.getOrThrow(tag), tier.speed()));
        }
        // The tool uses speed 1.0 for blocks outside every rule and one damage per mined block,
        // and it can break blocks in creative. The weapon costs one damage per attack.
        properties.stacksTo(1)
                .component(DataComponents.TOOL, new Tool(rules, 1.0F, 1, true))
                .component(DataComponents.WEAPON, new Weapon(1));
        // Zero or negative tier values skip the property, so such a tier leaves enchantability or
        // durability unset; a null repair set does the same for repair.
        if (tier.enchantability() > 0) properties.enchantable(tier.enchantability());
        if (tier.uses() > 0) properties.durability(tier.uses());
        if (tier.repairItems() != null) properties.repairable(tier.repairItems());
        return properties.attributes(Tools.attributes(attackDamage, attackSpeed, movement));
    }

    public ToolTier toolTier() { return toolTier; }

    /**
     * Default speed from Tools.destroySpeed for the stored tier and tags; this hook is reached
     * through getDestroySpeed.
     */
    protected float compatDestroySpeed(ItemStack stack, BlockState state) {
        return Tools.destroySpeed(toolTier, mineable, state);
    }

    /**
     * Default drop check from Tools.correctForDrops; this hook is reached through
     * isCorrectToolForDrops.
     */
    protected boolean compatIsCorrectToolForDrops(ItemStack stack, BlockState state) {
        return Tools.correctForDrops(toolTier, mineable, state);
    }

    protected void compatHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}

    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {}

    /**
     * Returning PASS hands the use action back to Item.use.
     */
    protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    protected void compatInventoryTick(ItemStack stack, ServerLevel level, Entity owner,
            EquipmentSlot slot, boolean selected) {}

    /**
     * The default places no extra limit; the base check in canDestroyBlock still applies.
     */
    protected boolean compatCanDestroyBlock(ItemStack stack, BlockState state, Level level,
            BlockPos pos, LivingEntity user) {
        return true;
    }

    public float getDestroySpeed(ItemStack stack, BlockState state) {
        return compatDestroySpeed(stack, state);
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
        return compatIsCorrectToolForDrops(stack, state);
    }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        compatHurtEnemy(stack, target, attacker);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context,
            TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        // Base tooltip lines are emitted first, so lines from the compat hook appear after them.
        super.appendHoverText(stack, context, display, tooltip, flag);
        // Write-only list view: every added line goes straight to the tooltip consumer.
        appendCompatHoverText(stack, CompatTooltipContext.INSTANCE, new AbstractList<>() {
            @Override public Component get(int index) { throw new UnsupportedOperationException(); }
            @Override public int size() { return 0; }
            // AbstractList.add(value) calls add(size(), value), so each plain add reaches this
            // override at index 0. Because size stays 0, the hook cannot read back what it added.
            @Override public void add(int index, Component value) { tooltip.accept(value); }
        }, flag);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        InteractionResult result = compatUse(level, player, hand);
        // Any non-PASS result from the hook is returned as is, and Item.use is skipped.
        return result == InteractionResult.PASS ? super.use(level, player, hand) : result;
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot) {
        // The selected flag is true for either hand slot, not only the main hand.
        compatInventoryTick(stack, level, owner, slot, slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND);
    }

    @Override
    public boolean canDestroyBlock(ItemStack stack, BlockState state, Level level,
            BlockPos pos, LivingEntity user) {
        // The && short-circuits, so the compat hook is consulted only when the base item already
        // allows breaking.
        return super.canDestroyBlock(stack, state, level, pos, user)
                && compatCanDestroyBlock(stack, state, level, pos, user);
    }
}
