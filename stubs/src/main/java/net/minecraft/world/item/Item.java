// Stand-in for Minecraft 26.1: net.minecraft.world.item.Item, only what Golem Core uses.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Keeps what its properties recorded; the behaviour hooks answer neutrally. */
public class Item implements ItemLike {
    private final ResourceKey<Item> id;
    private final String descriptionId;
    private final int maxStackSize;
    private final int maxDamage;
    private final DataComponentMap components;
    private final ItemStackTemplate craftingRemainder;

    public Item(Properties properties) {
        this.id = properties.id;
        this.descriptionId = properties.descriptionId();
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.components = properties.components.build();
        this.craftingRemainder = properties.craftingRemainder == null ? null
                : ItemStackTemplate.fromNonEmptyStack(new ItemStack(properties.craftingRemainder));
    }

    @Override
    public Item asItem() {
        return this;
    }

    /** What stays in the grid when this item is crafted with, or null. */
    public ItemStackTemplate getCraftingRemainder() {
        return craftingRemainder;
    }

    public DataComponentMap components() {
        return components;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Always passes in this stub; Minecraft first starts eating a consumable or swaps a
        // swappable equippable.
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
            Consumer<Component> tooltip, TooltipFlag flag) {
    }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Zero here; Minecraft takes the duration from the consumable component.
        return 0;
    }

    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        // Minecraft returns the consumable component's animation; this stub ignores it.
        return ItemUseAnimation.NONE;
    }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        return false;
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity owner, EquipmentSlot slot) {
    }

    public boolean canDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos pos, LivingEntity user) {
        return true;
    }

    @Override
    public String toString() {
        return id == null ? super.toString() : id.identifier().toString();
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private boolean blockDescriptionPrefix;
        private int maxStackSize = 64;
        private int maxDamage;
        private final DataComponentMap.Builder components = DataComponentMap.builder();
        private Item craftingRemainder;
        private int enchantmentValue;
        private net.minecraft.tags.TagKey<Item> repairItems;
        net.minecraft.world.entity.EntityType<?> spawnEggType;
        private net.minecraft.resources.ResourceKey<JukeboxSong> jukeboxSong;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        /** The entity type a spawn egg made from these properties spawns. */
        public Properties spawnEgg(net.minecraft.world.entity.EntityType<?> type) {
            this.spawnEggType = type;
            return this;
        }

        /** The song the item plays in a jukebox. */
        public Properties jukeboxPlayable(net.minecraft.resources.ResourceKey<JukeboxSong> song) {
            // Kept in a field only; Minecraft sets the jukebox-playable component.
            this.jukeboxSong = song;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties durability(int maxDamage) {
            // Kept as a field, and the constructor forces stack size one; Minecraft writes max
            // damage, damage and stack-size components instead.
            this.maxDamage = maxDamage;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        public Properties food(net.minecraft.world.food.FoodProperties food, net.minecraft.world.item.component.Consumable consumable) {
            return component(net.minecraft.core.component.DataComponents.FOOD, food)
                    .component(net.minecraft.core.component.DataComponents.CONSUMABLE, consumable);
        }

        public Properties attributes(net.minecraft.world.item.component.ItemAttributeModifiers modifiers) {
            return component(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
        }

        public Properties craftRemainder(Item remainder) {
            this.craftingRemainder = remainder;
            return this;
        }

        public Properties enchantable(int enchantmentValue) {
            // Kept in a field only; Minecraft sets the enchantable component, so components()
            // lacks it here.
            this.enchantmentValue = enchantmentValue;
            return this;
        }

        public Properties repairable(net.minecraft.tags.TagKey<Item> repairItems) {
            // Field only; Minecraft sets the repairable component.
            this.repairItems = repairItems;
            return this;
        }

        public Properties usingConvertsTo(Item remainder) {
            return component(net.minecraft.core.component.DataComponents.USE_REMAINDER,
                    new net.minecraft.world.item.component.UseRemainder(ItemStackTemplate.fromNonEmptyStack(new ItemStack(remainder))));
        }

        /** Durability, attributes, equippable and repair items of an armour piece of the material. */
        public Properties humanoidArmor(net.minecraft.world.item.equipment.ArmorMaterial material, net.minecraft.world.item.equipment.ArmorType type) {
            return durability(type.getDurability(material.durability()))
                    .attributes(material.createAttributes(type))
                    .enchantable(material.enchantmentValue())
                    .component(net.minecraft.core.component.DataComponents.EQUIPPABLE,
                            net.minecraft.world.item.equipment.Equippable.builder(type.getSlot())
                                    .setEquipSound(material.equipSound()).setAsset(material.assetId()).build())
                    .repairable(material.repairIngredient());
        }

        /** A sword of the material: its durability, enchantability and repair items. */
        public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
            // Ignores the damage and speed arguments and sets no tool, weapon or attribute
            // components, all of which Minecraft's sword sets.
            return durability(material.durability())
                    .enchantable(material.enchantmentValue())
                    .repairable(material.repairItems())
                    .stacksTo(1);
        }

        private String descriptionId() {
            // A missing id gives a placeholder here; Minecraft's item constructor fails with an
            // unset-id error.
            if (id == null) return "item.unregistered";
            var location = id.identifier();
            return (blockDescriptionPrefix ? "block." : "item.") + location.getNamespace() + "."
                    + location.getPath().replace('/', '.');
        }
    }

    /** What a tooltip is built against. */
    public interface TooltipContext {
    }
}
