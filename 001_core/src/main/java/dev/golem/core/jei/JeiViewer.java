/*
 * Bridges the viewer-neutral ViewerPlugin to JEI. Each static method takes one JEI registration
 * object or the runtime, hands the plugin a callback object, and forwards what the plugin declares
 * to the Jei helpers. Every ViewerType becomes a JEI type through type(), whose cache TYPES is the
 * one piece of shared state and also fixes which categories the "jei" harness query can see.
 * runtime() registers that query before giving the plugin its runtime callbacks.
 */
package dev.golem.core.jei;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.viewer.Subtypes;
import dev.golem.core.viewer.TransferAction;
import dev.golem.core.viewer.ViewerCategory;
import dev.golem.core.viewer.ViewerPlugin;
import dev.golem.core.viewer.ViewerType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.IRecipeTransferRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The JEI implementation of the viewer layer. See {@link ViewerPlugin}. */
public final class JeiViewer {

    /**
     * In a ConcurrentHashMap, computeIfAbsent builds each entry at most once even under concurrent
     * calls. Entries are only added, never removed.
     */
    private static final Map<ViewerType<?>, JeiRecipeType<?>> TYPES = new ConcurrentHashMap<>();

    private JeiViewer() {
    }

    @SuppressWarnings("unchecked")
    public static <T> JeiRecipeType<T> type(ViewerType<T> type) {
        // The first call for a ViewerType builds its JeiRecipeType, and later calls return that
        // same instance. The unchecked cast holds because each value is built from its own key's
        // namespace, path and recipe class.
        return (JeiRecipeType<T>) TYPES.computeIfAbsent(type, t -> JeiRecipeType
                .<T>create(t.namespace(), t.path(), (Class<T>) t.recipeClass()));
    }

    public static void subtypes(ISubtypeRegistration registration,
            Subtypes.Declarations declarations) {
        // Each declaration the plugin makes goes to JEI at once. A components call with no
        // components registers nothing, because the Jei helper returns early.
        declarations.register(new Subtypes() {
            @Override
            public void components(Item item, GolemComponent<?>... components) {
                Jei.registerFromDataComponentTypes(registration, item, components);
            }

            @Override
            public void interpreter(Item item, Function<ItemStack, String> interpreter) {
                Jei.registerSubtypeInterpreter(registration, item, interpreter);
            }
        });
    }

    public static void ingredients(IExtraIngredientRegistration registration, ViewerPlugin plugin) {
        // The registration's addExtraItemStacks is the sink, so each stack list the plugin emits
        // goes straight to JEI.
        plugin.ingredients(registration::addExtraItemStacks);
    }

    public static void categories(IRecipeCategoryRegistration registration, ViewerPlugin plugin) {
        // Fetched once and shared by every wrapped category, which uses it for its icon and slot
        // drawables.
        IGuiHelper helper = registration.getJeiHelpers().getGuiHelper();
        plugin.categories(categories -> {
            for (ViewerCategory<?> category : categories)
                registration.addRecipeCategories(wrap(helper, category));
        });
    }

    /**
     * Gives the wildcard category a named type parameter, so the JeiCategory and its
     * ViewerCategory agree on one recipe type.
     */
    private static <T> JeiCategory<T> wrap(IGuiHelper helper, ViewerCategory<T> category) {
        return new JeiCategory<>(helper, category);
    }

    public static void recipes(IRecipeRegistration registration, ViewerPlugin plugin) {
        plugin.recipes(new ViewerPlugin.Recipes() {
            @Override
            public <T> void add(ViewerType<T> type, List<T> recipes) {
                // Resolving the type here also enters it into TYPES if nothing has yet, which
                // makes it visible to the harness query.
                Jei.addRecipes(registration, JeiViewer.type(type), recipes);
            }
        });
    }

    public static void stations(IRecipeCatalystRegistration registration, ViewerPlugin plugin) {
        plugin.stations(new ViewerPlugin.Stations() {
            @Override
            public void add(ViewerType<?> type, ItemStack... stations) {
                Jei.addCraftingStation(registration, JeiViewer.type(type), stations);
            }

            @Override
            public void addSmelting(ItemStack... stations) {
                // Smelting uses JEI's built-in type directly, so it never enters TYPES and is not
                // listed by the harness query.
                Jei.addCraftingStation(registration, RecipeTypes.SMELTING, stations);
            }
        });
    }

    public static void clickAreas(IGuiHandlerRegistration registration, ViewerPlugin plugin) {
        plugin.clickAreas(new ViewerPlugin.ClickAreas() {
            @Override
            public void add(Class<? extends AbstractContainerScreen<?>> screen, int x, int y, int w,
                    int h, ViewerType<?>... types) {
                // Registers one click area per type over the same rectangle. With no types,
                // nothing is registered.
                for (ViewerType<?> type : types)
                    Jei.addRecipeClickArea(registration, screen, x, y, w, h, JeiViewer.type(type));
            }
        });
    }

    public static void transfers(IRecipeTransferRegistration registration, ViewerPlugin plugin) {
        // Three transfer shapes: a contiguous block of recipe slots, scattered slot indices
        // filtered by canHandle, or an action that runs instead of moving stacks.
        plugin.transfers(new ViewerPlugin.Transfers() {
            @Override
            public <C extends AbstractContainerMenu, R> void add(Class<? extends C> container,
                    MenuType<C> menuType, ViewerType<R> type, int recipeSlotStart,
                    int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
                Jei.addRecipeTransferHandler(registration, container, menuType, JeiViewer.type(type),
                        recipeSlotStart, recipeSlotCount, inventorySlotStart, inventorySlotCount);
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addSelective(Class<? extends C> container,
                    MenuType<C> menuType, ViewerType<R> type, int[] recipeSlotIndices,
                    int inventorySlotStart, int inventorySlotCount, Predicate<R> canHandle) {
                Jei.addSelectiveRecipeTransferHandler(registration, container, menuType, JeiViewer.type(type),
                        recipeSlotIndices, inventorySlotStart, inventorySlotCount, canHandle);
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addAction(Class<? extends C> container,
                    MenuType<C> menuType, ViewerType<R> type, TransferAction<C, R> action) {
                Jei.addRecipeTransferAction(registration, container, menuType, JeiViewer.type(type), action);
            }
        });
    }

    public static void runtime(IJeiRuntime runtime, ViewerPlugin plugin) {
        // The query is in place before the plugin's runtime hook starts adding recipes.
        registerHarnessQuery(runtime);
        plugin.runtime(new ViewerPlugin.Runtime() {
            @Override
            public String viewer() {
                return "JEI";
            }

            @Override
            public List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes() {
                // Each call queries JEI's recipe manager afresh rather than reusing an earlier
                // list.
                return Jei.smeltingRecipes(runtime);
            }

            @Override
            public <T> void addRecipes(ViewerType<T> type, List<T> recipes) {
                // An empty list is skipped by the Jei helper, so JEI's recipe manager is not
                // called for it.
                Jei.addRecipes(runtime, JeiViewer.type(type), recipes);
            }
        });
    }

    /**
     * Harness query "jei". With a {@code category} parameter, opens the matching
     * known category in JEI and reports its title and recipe count, with
     * {@code opened} telling whether a match was found. Without it, lists every
     * known category.
     */
    private static void registerHarnessQuery(IJeiRuntime runtime) {
        HarnessQueryRegistry.register("jei", (mc, params) -> {
            JsonObject out = new JsonObject();
            // Without a category parameter, the query only reports and opens nothing in JEI.
            if (!params.has("category")) {
                // One row per known category: id, title, recipe count and catalyst count
                JsonArray all = new JsonArray();
                for (ViewerType<?> type : TYPES.keySet()) {
                    // The key is already present, so type() returns the cached JEI type without
                    // building one.
                    var jeiType = type(type).unwrap();
                    JsonObject row = new JsonObject();
                    row.addProperty("id", type.id());
                    row.addProperty("title", runtime.getRecipeManager()
                            .getRecipeCategory(jeiType).getTitle().getString());
                    row.addProperty("recipes", runtime.getRecipeManager()
                            .createRecipeLookup(jeiType).get().count());
                    row.addProperty("catalysts", runtime.getRecipeManager()
                            .createRecipeCatalystLookup(jeiType).get().count());
                    all.add(row);
                }
                out.add("categories", all);
                return out;
            }
            // Matched against ViewerType.id(). The first type whose id equals the parameter is
            // opened, and the loop returns at once.
            String category = params.get("category").getAsString();
            for (ViewerType<?> type : TYPES.keySet()) {
                if (type.id().equals(category)) {
                    var jeiType = type(type).unwrap();
                    out.addProperty("title", runtime.getRecipeManager()
                            .getRecipeCategory(jeiType).getTitle().getString());
                    out.addProperty("recipes", runtime.getRecipeManager()
                            .createRecipeLookup(jeiType).get().count());
                    // Opens JEI's recipe screen limited to this one category.
                    runtime.getRecipesGui().showTypes(List.of(jeiType));
                    out.addProperty("opened", true);
                    return out;
                }
            }
            // No id matched, so the result holds only opened=false, with no title or recipe count.
            out.addProperty("opened", false);
            return out;
        });
    }
}
