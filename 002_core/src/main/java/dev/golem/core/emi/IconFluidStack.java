/*
 * Wraps a fluid and an item icon in one EMI stack, so a slot shows the item's picture and tooltip
 * while the key, amount and serialization stay those of the fluid. fromIcon asks FluidIcons which
 * fluid and milli-bucket amount an item stands for and converts that amount to EMI's fluid unit.
 * copy rebuilds the stack and carries over chance, remainder and comparison. The nested Serializer
 * writes the fluid and the icon as two standard EMI serialized stacks and rebuilds the pair when
 * reading them back.
 */
package dev.golem.core.emi;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.emi.emi.EmiUtil;
import dev.emi.emi.api.render.EmiRender;
import dev.emi.emi.api.render.EmiTooltipComponents;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.FluidEmiStack;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;
import dev.emi.emi.config.FluidUnit;
import dev.golem.core.viewer.FluidIcons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * EMI stack for a fluid drawn with its item icon. Keeps the fluid key identity while
 * rendering and describing the item icon.
 */
final class IconFluidStack extends FluidEmiStack {
    private final Fluid fluid;
    private final ItemStack icon;

    /**
     * The fluid goes to the parent as the stack's key; the icon is used only for drawing and
     * tooltips, and amount is in EMI fluid units, not milli-buckets.
     */
    IconFluidStack(Fluid fluid, long amount, ItemStack icon) {
        super(fluid);
        this.fluid = fluid;
        this.icon = icon;
        setAmount(amount);
    }

    /** A fluid stack rendered with the given item icon, or null when the item is unknown. */
    static IconFluidStack fromIcon(ItemStack icon) {
        FluidIcons.Amount amount = FluidIcons.fluidOf(icon);
        // With FluidUnit.BUCKET as B units per bucket, 250 mB becomes 250 * B / 1000, a quarter
        // bucket; multiplying before dividing keeps small amounts from truncating to zero.
        return amount == null ? null
                : new IconFluidStack(amount.fluid(), amount.milliBuckets() * FluidUnit.BUCKET / 1000L, icon);
    }

    ItemStack icon() {
        return icon;
    }

    @Override
    public EmiStack copy() {
        IconFluidStack stack = new IconFluidStack(fluid, getAmount(), icon);
        stack.setChance(getChance());
        // The remainder is copied as well, so the new stack gets its own remainder rather than
        // this one's.
        stack.setRemainder(getRemainder().copy());
        stack.comparison = comparison;
        return stack;
    }

    @Override
    public void render(GuiGraphicsExtractor draw, int x, int y, float delta, int flags) {
        // Only the icon and remainder flags are handled, so no fluid texture and no amount text
        // are drawn.
        if ((flags & RENDER_ICON) != 0) {
            draw.item(icon, x, y);
        }
        if ((flags & RENDER_REMAINDER) != 0) {
            EmiRender.renderRemainderIcon(this, draw, x, y);
        }
    }

    @Override
    public List<Component> getTooltipText() {
        return Screen.getTooltipFromItem(Minecraft.getInstance(), icon);
    }

    @Override
    public List<ClientTooltipComponent> getTooltip() {
        List<Component> lines = new ArrayList<>(getTooltipText());
        // Drop the item's trailing mod name; the fluid's own mod name is appended instead.
        String itemMod = EmiUtil.getModName(BuiltInRegistries.ITEM.getKey(icon.getItem()).getNamespace());
        // Only an exact string match on the last line is removed; any other last line stays, and
        // the fluid's mod name is still appended after it.
        if (!lines.isEmpty() && lines.get(lines.size() - 1).getString().equals(itemMod)) {
            lines.remove(lines.size() - 1);
        }
        List<ClientTooltipComponent> tooltip = new ArrayList<>();
        for (Component line : lines) {
            tooltip.add(ClientTooltipComponent.create(line.getVisualOrderText()));
        }
        EmiTooltipComponents.appendModName(tooltip, BuiltInRegistries.FLUID.getKey(fluid).getNamespace());
        return tooltip;
    }

    static final class Serializer implements EmiIngredientSerializer<IconFluidStack> {
        @Override
        public String getType() {
            return "golemcore:fluid_icon";
        }

        @Override
        public JsonElement serialize(IconFluidStack stack) {
            JsonObject json = new JsonObject();
            json.addProperty("type", getType());
            json.add("fluid", EmiIngredientSerializer.getSerialized(EmiStack.of(stack.fluid, stack.getAmount())));
            json.add("icon", EmiIngredientSerializer.getSerialized(EmiStack.of(stack.icon)));
            return json;
        }

        @Override
        public EmiIngredient deserialize(JsonElement element) {
            JsonObject json = element.getAsJsonObject();
            EmiIngredient fluid = EmiIngredientSerializer.getDeserialized(json.get("fluid"));
            EmiIngredient icon = EmiIngredientSerializer.getDeserialized(json.get("icon"));
            // If either part fails to read, the fluid ingredient is returned unchanged, and it may
            // itself be empty.
            if (fluid.isEmpty() || icon.isEmpty()) {
                return fluid;
            }
            // Only the first stack of each ingredient is used; the key is cast to Fluid because
            // serialize wrote a fluid stack under "fluid".
            EmiStack fluidStack = fluid.getEmiStacks().get(0);
            return new IconFluidStack((Fluid) fluidStack.getKey(), fluidStack.getAmount(),
                    icon.getEmiStacks().get(0).getItemStack());
        }
    }
}
