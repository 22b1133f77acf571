// Stand-in for EMI: dev.emi.emi.api.stack.EmiStack, only what Golem Core uses.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

/** One item or fluid with an amount; equal to another stack of the same key and data. */
public abstract class EmiStack implements EmiIngredient {
    /**
     * Here an item stack around ItemStack.EMPTY; EMI uses a separate empty stack type.
     */
    public static final EmiStack EMPTY = new ItemEmiStack(ItemStack.EMPTY);

    protected Comparison comparison = Comparison.DEFAULT_COMPARISON;
    private long amount = 1;
    private float chance = 1;
    private EmiStack remainder;

    public static EmiStack of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemEmiStack(stack);
    }

    public static EmiStack of(ItemLike item) {
        return of(new ItemStack(item.asItem()));
    }

    public static EmiStack of(Fluid fluid) {
        return new FluidEmiStack(fluid);
    }

    public static EmiStack of(Fluid fluid, long amount) {
        return new FluidEmiStack(fluid).setAmount(amount);
    }

    public abstract Object getKey();

    public abstract Identifier getId();

    public abstract EmiStack copy();

    /** The item form of this stack, or an empty stack. */
    public ItemStack getItemStack() {
        return ItemStack.EMPTY;
    }

    /** The data {@link #comparison} tells stacks of one key apart by. */
    protected Object getData() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }

    @Override
    public long getAmount() {
        return amount;
    }

    public EmiStack setAmount(long amount) {
        this.amount = amount;
        return this;
    }

    public float getChance() {
        return chance;
    }

    public EmiStack setChance(float chance) {
        this.chance = chance;
        return this;
    }

    public EmiStack getRemainder() {
        return remainder == null ? EMPTY : remainder;
    }

    public EmiStack setRemainder(EmiStack remainder) {
        this.remainder = remainder;
        return this;
    }

    /**
     * Empty for every stack in this stub, as is getTooltip; EMI builds each stack's tooltip.
     */
    public List<Component> getTooltipText() {
        return List.of();
    }

    public List<ClientTooltipComponent> getTooltip() {
        return List.of();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EmiStack that && getKey().equals(that.getKey())
                && java.util.Objects.equals(getData(), that.getData());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
