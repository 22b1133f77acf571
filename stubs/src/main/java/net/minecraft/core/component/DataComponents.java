// Stand-in for Minecraft 26.1: net.minecraft.core.component.DataComponents, only what Golem Core uses.
package net.minecraft.core.component;

import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.component.UseRemainder;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.DyeColor;
import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Unit;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.component.WritableBookContent;
import net.minecraft.world.item.equipment.Equippable;

/** Vanilla's component types, registered in the data component registry; a null codec is not saved. */
public class DataComponents {
    /**
     * Several types given a null codec here, such as custom_name, enchantments and lore, are saved
     * in Minecraft; this stub treats them as transient, so DataComponentPatch.CODEC leaves them
     * out on save and skips them on load.
     */
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = register("attribute_modifiers", null);
    public static final DataComponentType<BlockItemStateProperties> BLOCK_STATE = register("block_state", BlockItemStateProperties.CODEC);
    public static final DataComponentType<Consumable> CONSUMABLE = register("consumable", null);
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container", ItemContainerContents.CODEC);
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = register("custom_model_data", null);
    public static final DataComponentType<Component> CUSTOM_NAME = register("custom_name", null);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT);
    public static final DataComponentType<DyeColor> DYE = register("dye", null);
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments", null);
    public static final DataComponentType<Equippable> EQUIPPABLE = register("equippable", null);
    public static final DataComponentType<FoodProperties> FOOD = register("food", null);
    public static final DataComponentType<Identifier> ITEM_MODEL = register("item_model", null);
    public static final DataComponentType<ItemLore> LORE = register("lore", null);
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", Codec.INT);
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents", null);
    public static final DataComponentType<ResolvableProfile> PROFILE = register("profile", null);
    public static final DataComponentType<Tool> TOOL = register("tool", null);
    public static final DataComponentType<TooltipDisplay> TOOLTIP_DISPLAY = register("tooltip_display", null);
    public static final DataComponentType<Unit> UNBREAKABLE = register("unbreakable", null);
    public static final DataComponentType<UseRemainder> USE_REMAINDER = register("use_remainder", null);
    public static final DataComponentType<Weapon> WEAPON = register("weapon", null);
    public static final DataComponentType<WritableBookContent> WRITABLE_BOOK_CONTENT = register("writable_book_content", null);

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(name),
                DataComponentType.<T>builder().persistent(codec).build());
    }
}
