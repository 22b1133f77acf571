package dev.golem.core.world;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Shaped recipe whose pattern keys map to {@link ComponentIngredient}s. The pattern may sit
 * anywhere in the grid and may be mirrored; a space in it needs an empty slot. When
 * {@code copyFrom} names a key, the result copies the custom state of the stack in that key's slot.
 */
public class ComponentShapedRecipe extends CompatCustomRecipe {
    /** Reads pattern, key, result and copy_key from recipe data. */
    public static final RecipeSerializer<ComponentShapedRecipe> SERIALIZER =
            CustomRecipes.componentShaped(ComponentShapedRecipe::new);

    private final List<String> pattern;
    private final Map<String, ComponentIngredient> key;
    private final ItemStackSpec result;
    private final String copyFrom;
    private final int patternWidth;

    protected ComponentShapedRecipe(String type, String sub, List<String> pattern,
                                    Map<String, ComponentIngredient> key, ItemStackSpec result, String copyFrom) {
        super(type, sub);
        this.pattern = List.copyOf(pattern);
        this.key = Map.copyOf(key);
        this.result = result;
        this.copyFrom = copyFrom == null ? "" : copyFrom;
        this.patternWidth = this.pattern.stream().mapToInt(String::length).max().orElse(0);
    }

    public final List<String> pattern() { return pattern; }
    public final Map<String, ComponentIngredient> key() { return key; }
    public final String copyFrom() { return copyFrom; }

    /** The static result item. */
    public final ItemStack result() { return result.create(); }

    /** The result template. */
    public final ItemStackTemplate resultTemplate() { return result.template(); }

    @Override
    protected boolean matchesGrid(int width, int height, List<ItemStack> inputs, Level level) {
        return placement(width, height, inputs) != null;
    }

    /** Without its size, the grid is taken as square. */
    @Override
    protected boolean matchesItems(List<ItemStack> inputs, Level level) {
        int side = side(inputs);
        return matchesGrid(side, side, inputs, level);
    }

    @Override
    protected ItemStack assembleGrid(int width, int height, List<ItemStack> inputs) {
        String[] keys = placement(width, height, inputs);
        if (keys == null) return ItemStack.EMPTY;
        ItemStack output = result.create();
        for (int slot = 0; slot < keys.length; slot++) {
            if (!copyFrom.isEmpty() && copyFrom.equals(keys[slot])) {
                ItemStacks.copyCustomState(inputs.get(slot), output);
                break;
            }
        }
        return output;
    }

    @Override
    protected ItemStack assembleItems(List<ItemStack> inputs) {
        int side = side(inputs);
        return assembleGrid(side, side, inputs);
    }

    /** The remainder of the key ingredient the slot was matched to. */
    @Override
    protected ItemStack remainderGrid(int width, int height, List<ItemStack> inputs, int slot, ItemStack input) {
        String[] keys = placement(width, height, inputs);
        return keys == null || keys[slot] == null ? Compat.craftingRemainder(input) : key.get(keys[slot]).remainderFor(input);
    }

    private static int side(List<ItemStack> inputs) {
        return (int) Math.round(Math.sqrt(inputs.size()));
    }

    /**
     * The key matched in each slot (null for a slot that must stay empty), or null when the
     * pattern fits at no offset, plain or mirrored.
     */
    private String[] placement(int width, int height, List<ItemStack> inputs) {
        if (pattern.isEmpty() || width * height != inputs.size()) return null;
        for (int dy = 0; dy + pattern.size() <= height; dy++) {
            for (int dx = 0; dx + patternWidth <= width; dx++) {
                for (boolean mirrored : new boolean[] {false, true}) {
                    String[] keys = place(width, height, inputs, dx, dy, mirrored);
                    if (keys != null) return keys;
                }
            }
        }
        return null;
    }

    private String[] place(int width, int height, List<ItemStack> inputs, int dx, int dy, boolean mirrored) {
        String[] keys = new String[inputs.size()];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int slot = y * width + x;
                ItemStack stack = inputs.get(slot);
                boolean empty = stack == null || stack.isEmpty();
                String symbol = symbol(x - dx, y - dy, mirrored);
                if (symbol == null) {
                    if (!empty) return null;
                    continue;
                }
                ComponentIngredient ingredient = key.get(symbol);
                if (empty || ingredient == null || !ingredient.test(stack)) return null;
                keys[slot] = symbol;
            }
        }
        return keys;
    }

    /** The key at a pattern cell, or null for a space or a cell outside the pattern. */
    private String symbol(int px, int py, boolean mirrored) {
        if (py < 0 || py >= pattern.size() || px < 0 || px >= patternWidth) return null;
        String row = pattern.get(py);
        int column = mirrored ? patternWidth - 1 - px : px;
        if (column >= row.length() || row.charAt(column) == ' ') return null;
        return String.valueOf(row.charAt(column));
    }

    @Override
    protected RecipeSerializer<?> serializer() {
        return SERIALIZER;
    }
}
