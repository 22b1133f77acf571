/*
 * Forwards a ViewerPlugin's viewer-neutral registrations to JEI. Each public static method serves
 * one JEI plugin hook: it hands the plugin a callback object, and the plugin's calls on that
 * object are forwarded to the matching Jei helper. Every ViewerType goes through the shared TYPES
 * cache, so categories, recipes, stations, click areas and transfers under one ViewerType reach
 * the same JEI recipe type. The runtime hook also registers a "jei" harness query that walks the
 * cache's keys, so it sees only the types resolved through type() so far.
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
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.types.IRecipeType;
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

/**
 * Passes the {@link ViewerPlugin} registrations on to JEI through {@link Jei}. The {@link ViewerPlugin} interface itself carries only core types.
 */
public final class JeiViewer {
    // One JEI recipe type per viewer type, so every registration under the same viewer type shares it.
    private static final Map<ViewerType<?>, JeiRecipeType<?>> TYPES = new ConcurrentHashMap<>();

    private JeiViewer() {}

    /**
     * computeIfAbsent on the concurrent map creates at most one JeiRecipeType per key, even when
     * two threads resolve the same type at once, and later calls return that instance. The
     * unchecked cast holds because the entry for a ViewerType<T> is built from that type's own
     * recipeClass.
     */
    public static <T> JeiRecipeType<T> type(ViewerType<T> type) {
        return (JeiRecipeType<T>) TYPES.computeIfAbsent(type, t -> JeiRecipeType.create(t.namespace(), t.path(), t.recipeClass()));
    }

    public static void subtypes(ISubtypeRegistration registration, Subtypes.Declarations declarations) {
        // The declarations receive a Subtypes sink. A components call with no components registers
        // nothing, because Jei skips an empty array.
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
        // The method reference passes each batch of the plugin's stacks straight to JEI as extra
        // ingredients.
        plugin.ingredients(registration::addExtraItemStacks);
    }

    public static void categories(IRecipeCategoryRegistration registration, ViewerPlugin plugin) {
        // One GUI helper is fetched and shared by every wrapped category. The categories are then
        // added one at a time in iteration order.
        IGuiHelper helper = registration.getJeiHelpers().getGuiHelper();

        plugin.categories(categories -> {
            for (ViewerCategory<?> category : categories) {
                registration.addRecipeCategories(wrap(helper, category));
            }
        });
    }

    /**
     * The generic method captures the wildcard of ViewerCategory<?>, so that JeiCategory<T> can be
     * built with a concrete T.
     */
    private static <T> JeiCategory<T> wrap(IGuiHelper helper, ViewerCategory<T> category) {
        return new JeiCategory<>(helper, category);
    }

    public static void recipes(IRecipeRegistration registration, ViewerPlugin plugin) {
        plugin.recipes(new ViewerPlugin.Recipes() {
            @Override
            public <T> void add(ViewerType<T> type, List<T> recipes) {
                // This is the registration-time path, which passes empty lists on to JEI. The
                // runtime path below drops them instead.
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
                // Smelting stations go to JEI's built-in smelting type rather than to a cached
                // type.
                Jei.addCraftingStation(registration, RecipeTypes.SMELTING, stations);
            }
        });
    }

    public static void clickAreas(IGuiHandlerRegistration registration, ViewerPlugin plugin) {
        plugin.clickAreas(new ViewerPlugin.ClickAreas() {
            @Override
            public void add(Class<? extends AbstractContainerScreen<?>> screen, int x, int y, int width, int height, ViewerType<?>... clickable) {
                // One click area is registered per listed type, all over the same rectangle.
                // Passing no types registers nothing.
                for (ViewerType<?> type : clickable) {
                    Jei.addRecipeClickArea(registration, screen, x, y, width, height, JeiViewer.type(type));
                }
            }
        });
    }

    public static void transfers(IRecipeTransferRegistration registration, ViewerPlugin plugin) {
        plugin.transfers(new ViewerPlugin.Transfers() {
            @Override
            public <C extends AbstractContainerMenu, R> void add(Class<? extends C> menuClass, MenuType<C> menuType, ViewerType<R> type, int itemSlotStart,
                    int itemSlotCount, int inventoryStart, int inventoryCount) {
                // The contiguous form: itemSlotCount slots from itemSlotStart receive the recipe,
                // and inventoryCount slots from inventoryStart supply the items.
                Jei.addRecipeTransferHandler(registration, menuClass, menuType, JeiViewer.type(type), itemSlotStart, itemSlotCount, inventoryStart, inventoryCount);
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addSelective(Class<? extends C> menuClass, MenuType<C> menuType, ViewerType<R> type,
                    int[] recipeSlotIndices, int inventoryStart, int inventoryCount, Predicate<R> canHandle) {
                // The slots are taken in array order. canHandle sees only the recipe, not the
                // menu.
                Jei.addSelectiveRecipeTransferHandler(registration, menuClass, menuType, JeiViewer.type(type), recipeSlotIndices, inventoryStart, inventoryCount,
                        canHandle);
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addAction(Class<? extends C> menuClass, MenuType<C> menuType, ViewerType<R> type,
                    TransferAction<C, R> action) {
                // Availability and the deferred run are handled inside
                // Jei.addRecipeTransferAction.
                Jei.addRecipeTransferAction(registration, menuClass, menuType, JeiViewer.type(type), action);
            }
        });
    }

    public static void runtime(IJeiRuntime jei, ViewerPlugin plugin) {
        // The query is registered before the plugin's runtime callbacks run.
        registerHarnessQuery(jei);

        plugin.runtime(new ViewerPlugin.Runtime() {
            @Override
            public String viewer() {
                // This name lets the plugin tell which viewer is running.
                return "JEI";
            }

            @Override
            public List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes() {
                // This is built fresh on each call from JEI's current smelting recipes.
                return Jei.smeltingRecipes(jei);
            }

            @Override
            public <T> void addRecipes(ViewerType<T> type, List<T> recipes) {
                Jei.addRecipes(jei, JeiViewer.type(type), recipes);
            }
        });

        // With showHiddenIngredients off, the plugin's hidden stacks are removed from the ingredient list.
        if (!Jei.showHiddenIngredients(jei)) {
            plugin.hidden(stacks -> Jei.removeItemStacks(jei, stacks));
        }
    }

    // The "jei" query: per-type recipe counts for the held item as a focus, a summary of all categories, or opening one category.
    private static void registerHarnessQuery(IJeiRuntime jei) {
        // The parameters choose one of three modes. "focus" wins even when "category" is also
        // present. With neither, a summary is returned. An unknown category returns opened false.
        HarnessQueryRegistry.register("jei", (mc, params) -> {
            JsonObject out = new JsonObject();

            if (params.has("focus")) {
                // Counts recipes per type with the held item as OUTPUT or as INPUT.
                ItemStack held = mc.player.getMainHandItem();
                // Any value other than "output", such as "input" or "uses", selects the INPUT
                // role.
                boolean output = params.get("focus").getAsString().equals("output");

                IFocus<ItemStack> focus = jei.getJeiHelpers().getFocusFactory()
                        .createFocus(output ? RecipeIngredientRole.OUTPUT : RecipeIngredientRole.INPUT, VanillaTypes.ITEM_STACK, held);

                JsonObject counts = new JsonObject();

                for (ViewerType<?> type : TYPES.keySet()) {
                    // limitFocus keeps only the recipes that hold the held stack in the chosen
                    // role. For example, a stack that is the output of two recipes of one type
                    // gives that type a count of 2 in output mode.
                    long count = jei.getRecipeManager().createRecipeLookup(type(type).unwrap()).limitFocus(List.of(focus)).get().count();

                    // Types with no matching recipes are left out, so an item with no recipes
                    // yields an empty counts object.
                    if (count > 0) {
                        counts.addProperty(type.id(), count);
                    }
                }

                // The stack's toString text is returned so the caller can see which item was
                // queried.
                out.addProperty("stack", held.toString());
                out.add("counts", counts);

                return out;
            }

            if (!params.has("category")) {
                JsonArray all = new JsonArray();

                // Each row reports one cached type: its id, its JEI category title, its recipe
                // count and its catalyst count.
                for (ViewerType<?> type : TYPES.keySet()) {
                    IRecipeType<?> jeiType = type(type).unwrap();
                    JsonObject row = new JsonObject();
                    row.addProperty("id", type.id());
                    row.addProperty("title", jei.getRecipeManager().getRecipeCategory(jeiType).getTitle().getString());
                    row.addProperty("recipes", jei.getRecipeManager().createRecipeLookup(jeiType).get().count());
                    row.addProperty("catalysts", jei.getRecipeManager().createRecipeCatalystLookup(jeiType).get().count());
                    all.add(row);
                }

                out.add("categories", all);

                return out;
            }

            String category = params.get("category").getAsString();

            // The scan compares each cached type's id with the requested string, and the first
            // match returns at once.
            for (ViewerType<?> type : TYPES.keySet()) {
                if (!type.id().equals(category)) {
                    continue;
                }

                IRecipeType<?> jeiType = type(type).unwrap();
                out.addProperty("title", jei.getRecipeManager().getRecipeCategory(jeiType).getTitle().getString());
                out.addProperty("recipes", jei.getRecipeManager().createRecipeLookup(jeiType).get().count());

                // This opens JEI's recipe screen on just this category.
                jei.getRecipesGui().showTypes(List.of(jeiType));
                out.addProperty("opened", true);

                return out;
            }

            // Reached only when no cached type has the requested id, so nothing was opened.
            out.addProperty("opened", false);
            return out;
        });
    }
}
