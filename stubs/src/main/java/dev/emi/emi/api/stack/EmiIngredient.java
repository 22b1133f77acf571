// Stand-in for EMI: dev.emi.emi.api.stack.EmiIngredient, only what Golem Core uses.
package dev.emi.emi.api.stack;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface EmiIngredient {
    int RENDER_ICON = 1;
    int RENDER_AMOUNT = 2;
    int RENDER_INGREDIENT = 4;
    int RENDER_REMAINDER = 8;

    List<EmiStack> getEmiStacks();

    long getAmount();

    default boolean isEmpty() {
        for (EmiStack stack : getEmiStacks()) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws nothing in this stub, whatever the flags; EMI draws the ingredient here.
     */
    default void render(GuiGraphicsExtractor draw, int x, int y, float delta, int flags) {
    }

    /** One stack as itself, several as the alternatives of one ingredient. */
    static EmiIngredient of(List<? extends EmiIngredient> list) {
        if (list.isEmpty()) {
            return EmiStack.EMPTY;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        List<EmiStack> stacks = list.stream().flatMap(ingredient -> ingredient.getEmiStacks().stream()).toList();
        return new EmiIngredient() {
            @Override
            public List<EmiStack> getEmiStacks() {
                return stacks;
            }

            @Override
            public long getAmount() {
                return stacks.get(0).getAmount();
            }
        };
    }
}
