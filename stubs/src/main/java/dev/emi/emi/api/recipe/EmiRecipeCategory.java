// Stand-in for EMI: dev.emi.emi.api.recipe.EmiRecipeCategory, only what Golem Core uses.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.stack.EmiIngredient;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class EmiRecipeCategory {
    private final Identifier id;
    private final EmiIngredient icon;

    public EmiRecipeCategory(Identifier id, EmiIngredient icon) {
        this.id = id;
        this.icon = icon;
    }

    public Identifier getId() {
        return id;
    }

    public EmiIngredient getIcon() {
        return icon;
    }

    /**
     * Gives the id as literal text, where EMI gives a translated name built from the id.
     */
    public Component getName() {
        return Component.literal(id.toString());
    }
}
