/*
 * Bridges a ViewerPlugin into EMI. Each time EMI calls register, the instance clears its
 * per-registration state, then asks the wrapped plugin in turn for categories, workstations,
 * recipes, runtime access, listed and hidden stacks, and container transfers, and turns each
 * answer into EmiRegistry calls. Categories are taken before recipes because addRecipes drops
 * recipes whose type has no wrapped category. Transfers become either slot handlers, which fill
 * through a recipe's item-only form, or action handlers, which defer to a TransferAction. A static
 * "emi" harness query, set up once for all instances, reads EMI's recipe manager and index and
 * each instance's published category list.
 */
package dev.golem.core.emi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.emi.emi.api.EmiApi;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiPlayerInventory;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.EmiRecipeManager;
import dev.emi.emi.api.recipe.VanillaEmiRecipeCategories;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;
import dev.emi.emi.api.recipe.handler.StandardRecipeHandler;
import dev.emi.emi.api.stack.Comparison;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.stack.FluidEmiStack;
import dev.emi.emi.api.stack.serializer.EmiIngredientSerializer;
import dev.emi.emi.api.widget.SlotWidget;
import dev.emi.emi.api.widget.Widget;
import dev.emi.emi.api.widget.WidgetHolder;
import dev.emi.emi.bom.BoM;
import dev.emi.emi.registry.EmiRecipeFiller;
import dev.golem.core.Ids;
import dev.golem.core.data.GolemComponent;
import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.viewer.Subtypes;
import dev.golem.core.viewer.TransferAction;
import dev.golem.core.viewer.ViewerCategory;
import dev.golem.core.viewer.ViewerPlugin;
import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

/**
 * Makes a {@link ViewerPlugin}'s categories, recipes, stacks and transfers available in EMI.
 */
public abstract class EmiViewerPlugin implements EmiPlugin {

    /**
     * Holds at most one instance per plugin subclass, because register drops any earlier instance
     * of the same class. The harness status query reads every entry's registered categories, and
     * copy-on-write iteration gives it a snapshot that a register running at the same time cannot
     * disturb.
     */
    private static final List<EmiViewerPlugin> PLUGINS = new CopyOnWriteArrayList<>();
    /**
     * Guard read and set only inside the synchronized registerHarnessQuery, so the "emi" query is
     * registered by the first instance constructed and skipped for every later one.
     */
    private static boolean harnessQuery;

    private final ViewerPlugin plugin;
    private final Subtypes.Declarations subtypes;

    /**
     * Viewer category per type, looked up by addRecipes; a type missing here makes recipe adds for
     * it do nothing.
     */
    private final Map<ViewerType<?>, ViewerCategory<?>> categories = new LinkedHashMap<>();
    /**
     * Same keys as categories but holding the EMI wrappers; insertion order is kept so that
     * registered lists categories in the order the plugin declared them.
     */
    private final Map<ViewerType<?>, EmiRecipeCategory> emiCategories = new LinkedHashMap<>();
    // Snapshot of emiCategories, published once register has finished filling it.
    private volatile List<EmiRecipeCategory> registered = List.of();
    /**
     * Count of synthetic ids handed out per type in this registration; merge starts a new type at
     * 1.
     */
    private final Map<ViewerType<?>, Integer> synthetic = new LinkedHashMap<>();
    /**
     * Named recipe ids already given out in this registration, so a repeated name falls back to a
     * synthetic id.
     */
    private final Set<Identifier> usedIds = new HashSet<>();

    protected EmiViewerPlugin(ViewerPlugin plugin, Subtypes.Declarations subtypes) {
        this.plugin = plugin;
        this.subtypes = subtypes;
        // Called on every construction, but only the first call in the process registers anything.
        registerHarnessQuery();
    }

    @Override
    public void register(EmiRegistry registry) {
        // Re-registration replaces any earlier instance of the same class.
        PLUGINS.removeIf(plugin -> plugin.getClass() == getClass());
        PLUGINS.add(this);
        // Clearing all per-registration maps lets a later register call start fresh: ids are no
        // longer marked used and synthetic counters restart at 1.
        categories.clear();
        emiCategories.clear();
        synthetic.clear();
        usedIds.clear();
        registerSubtypes(registry);
        // Lets EMI serialize and read back IconFluidStack entries as their own class; the harness
        // "index" op checks this round trip.
        registry.addIngredientSerializer(IconFluidStack.class,
                new IconFluidStack.Serializer());

        // Each category is wrapped once and stored in both maps under its type before EMI receives
        // it, so later steps can find the wrapper by type.
        plugin.categories(list -> {
            for (ViewerCategory<?> category : list) {
                EmiRecipeCategory emi = wrap(category);
                categories.put(category.type(), category);
                emiCategories.put(category.type(), emi);
                registry.addCategory(emi);
            }
        });
        plugin.stations(new ViewerPlugin.Stations() {
            @Override
            public void add(ViewerType<?> type, ItemStack... stations) {
                for (ItemStack station : stations) {
                    // Workstations attach to the wrapper stored for type, so that type should
                    // already have been declared through categories.
                    registry.addWorkstation(emiCategories.get(type), EmiStack.of(station));
                }
            }

            @Override
            public void addSmelting(ItemStack... stations) {
                for (ItemStack station : stations) {
                    // Smelting stations go to EMI's built-in smelting category, not to one of this
                    // plugin's categories.
                    registry.addWorkstation(VanillaEmiRecipeCategories.SMELTING, EmiStack.of(station));
                }
            }
        });
        plugin.recipes(new ViewerPlugin.Recipes() {
            @Override
            public <T> void add(ViewerType<T> type, List<T> recipes) {
                addRecipes(registry, type, recipes);
            }
        });
        plugin.runtime(new ViewerPlugin.Runtime() {
            @Override
            public String viewer() {
                return "EMI";
            }

            @Override
            public List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes() {
                // The game's recipes, which EMI hands its plugins while they register (its own manager
                // is rebuilt only after all have registered): one (raw, cooked) pair per item each
                // smelting recipe's input accepts, the result assembled for that input, empty results
                // left out, as in Jei.smeltingRecipes.
                List<Map.Entry<ItemStack, ItemStack>> pairs = new ArrayList<>();
                // Example: a smelting recipe whose input accepts two items yields two pairs, each
                // with a result assembled for that one item.
                for (RecipeHolder<?> holder : registry.getRecipeManager().getRecipes()) {
                    if (holder.value() instanceof SmeltingRecipe recipe) {
                        recipe.input().items().forEach(input -> {
                            ItemStack raw = new ItemStack(input);
                            ItemStack cooked = recipe.assemble(new SingleRecipeInput(raw));
                            if (!cooked.isEmpty()) {
                                pairs.add(Map.entry(raw, cooked));
                            }
                        });
                    }
                }
                return pairs;
            }

            @Override
            public <T> void addRecipes(ViewerType<T> type, List<T> recipes) {
                EmiViewerPlugin.this.addRecipes(registry, type, recipes);
            }
        });
        plugin.ingredients(stacks -> {
            // Icon items that stand for a fluid are listed as one icon fluid
            // per fluid in the item's own namespace; EMI's plain stacks for
            // those fluids are removed.
            Set<Object> iconFluids = new HashSet<>();
            // Stacks with no fluid behind them are added as plain item stacks. An icon whose fluid
            // id has a different namespace from the item's own id is skipped entirely, and a fluid
            // whose key is already in iconFluids is added only once, with its amount set to zero.
            for (ItemStack stack : stacks) {
                IconFluidStack fluid = IconFluidStack.fromIcon(stack);
                if (fluid == null) {
                    registry.addEmiStack(EmiStack.of(stack));
                } else if (fluid.getId().getNamespace()
                        .equals(BuiltInRegistries.ITEM.getKey(stack.getItem())
                                .getNamespace())
                        && iconFluids.add(fluid.getKey())) {
                    registry.addEmiStack(fluid.setAmount(0));
                }
            }
            // The exact-class test removes only plain FluidEmiStack entries for those fluids and
            // leaves stacks of any other class, including the icon fluids just added.
            registry.removeEmiStacks(stack -> stack.getClass() == FluidEmiStack.class
                    && iconFluids.contains(stack.getKey()));
        });
        plugin.hidden(stacks -> {
            // Hidden stacks are matched by EmiStack equality through a hash set, so each stack the
            // index holds is checked against the set once.
            Set<EmiStack> hidden = new HashSet<>();
            for (ItemStack stack : stacks) {
                hidden.add(EmiStack.of(stack));
            }
            registry.removeEmiStacks(hidden::contains);
        });
        plugin.transfers(new ViewerPlugin.Transfers() {
            @Override
            public <C extends AbstractContainerMenu, R> void add(Class<? extends C> menuClass,
                    MenuType<C> menuType, ViewerType<R> type, int recipeSlotStart, int recipeSlotCount,
                    int inventorySlotStart, int inventorySlotCount) {
                // A contiguous range becomes explicit indices, e.g. start 1 and count 9 give slots
                // 1 to 9; the range form then accepts every recipe of the type.
                int[] slots = new int[recipeSlotCount];
                for (int i = 0; i < recipeSlotCount; i++) {
                    slots[i] = recipeSlotStart + i;
                }
                addSelective(menuClass, menuType, type, slots, inventorySlotStart, inventorySlotCount,
                        recipe -> true);
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addSelective(Class<? extends C> menuClass,
                    MenuType<C> menuType, ViewerType<R> type, int[] recipeSlots, int inventorySlotStart,
                    int inventorySlotCount, Predicate<R> canHandle) {
                // The handler is registered against the menu type, and supportsRecipe then limits
                // it to recipes of the given viewer type that canHandle accepts.
                registry.addRecipeHandler(menuType, new SlotHandler<>(type, recipeSlots, inventorySlotStart,
                        inventorySlotCount, canHandle));
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addAction(Class<? extends C> menuClass,
                    MenuType<C> menuType, ViewerType<R> type, TransferAction<C, R> action) {
                registry.addRecipeHandler(menuType, new ActionHandler<>(type, action));
            }
        });
        // Published only after every map is filled; the harness status query reads this immutable
        // copy instead of the live map.
        registered = List.copyOf(emiCategories.values());
    }

    /**
     * The EMI category id is built from the viewer type's namespace and path, and its name is
     * taken from the viewer category's title each time it is asked for.
     */
    private static EmiRecipeCategory wrap(ViewerCategory<?> category) {
        ViewerType<?> type = category.type();
        return new EmiRecipeCategory(Ids.of(type.namespace(), type.path()), EmiStack.of(category.icon())) {
            @Override
            public Component getName() {
                return category.title();
            }
        };
    }

    private <T> void addRecipes(EmiRegistry registry, ViewerType<T> type, List<T> recipes) {
        // The unchecked cast relies on categories being keyed by each category's own type, as
        // register stores them.
        ViewerCategory<T> category = (ViewerCategory<T>) categories.get(type);
        // Recipes for a type with no declared category are dropped without error.
        if (category == null) {
            return;
        }
        EmiRecipeCategory emi = emiCategories.get(type);
        for (T recipe : recipes) {
            registry.addRecipe(new ViewerRecipe<>(category, emi, recipe, idFor(category, recipe)));
        }
    }

    // A named id is used only once; repeats and unnamed recipes get a
    // numbered synthetic id per type.
    private <T> Identifier idFor(ViewerCategory<T> category, T recipe) {
        // Example: two recipes both naming "x:y" get x:y and then a synthetic id; for a type with
        // namespace "ns" and path "mix", the first synthetic id is built from "ns" and "/mix/1".
        // Repeats and unnamed recipes of a type share one counter.
        String named = category.recipeId(recipe);
        if (named != null) {
            Identifier id = Ids.parse(named);
            if (usedIds.add(id)) {
                return id;
            }
        }
        ViewerType<T> type = category.type();
        int index = synthetic.merge(type, 1, Integer::sum);
        return Ids.of(type.namespace(), "/" + type.path() + "/" + index);
    }

    /**
     * Each subtype declaration becomes EMI's default comparison for its item, so two stacks of
     * that item count as different when their key strings differ.
     */
    private void registerSubtypes(EmiRegistry registry) {
        subtypes.register(new Subtypes() {
            @Override
            public void components(Item item, GolemComponent<?>... components) {
                // With no components given, no comparison is set and EMI keeps its own default for
                // the item.
                if (components.length > 0) {
                    compareBy(item, stack -> key(stack, components));
                }
            }

            @Override
            public void listed(Item item, GolemComponent<?>... components) {
                // Listed components are compared exactly like plain component declarations.
                components(item, components);
            }

            @Override
            public void interpreter(Item item, Function<ItemStack, String> interpreter) {
                compareBy(item, interpreter);
            }

            private void compareBy(Item item, Function<ItemStack, String> key) {
                // EMI compares stacks by the data returned here, computed from each stack's
                // underlying ItemStack.
                registry.setDefaultComparison(item, Comparison.compareData(
                        stack -> key.apply(stack.getItemStack())));
            }
        });
    }

    /**
     * Example: a component holding 5 followed by an absent one gives "|5|"; the leading bar before
     * each value keeps the positions of the components apart.
     */
    private static String key(ItemStack stack, GolemComponent<?>... components) {
        StringBuilder key = new StringBuilder();
        for (GolemComponent<?> component : components) {
            Object value = component.get(stack).orElse(null);
            key.append('|').append(value == null ? "" : value);
        }
        return key.toString();
    }

    /**
     * Standard slot-based handler over a fixed set of menu slot indices, filling viewer recipes as
     * if they were item-only recipes.
     */
    private static final class SlotHandler<C extends AbstractContainerMenu, R> implements StandardRecipeHandler<C> {

        private final ViewerType<R> type;
        private final int[] recipeSlots;
        private final int inventoryStart;
        private final int inventoryCount;
        private final Predicate<R> canHandle;

        SlotHandler(ViewerType<R> type, int[] recipeSlots, int inventoryStart, int inventoryCount,
                Predicate<R> canHandle) {
            this.type = type;
            this.recipeSlots = recipeSlots;
            this.inventoryStart = inventoryStart;
            this.inventoryCount = inventoryCount;
            this.canHandle = canHandle;
        }

        @Override
        public List<Slot> getInputSources(C menu) {
            // Inventory slots come first, then the crafting slots, so both count as sources of
            // items for a fill.
            List<Slot> slots = new ArrayList<>(inventoryCount + recipeSlots.length);
            for (int i = inventoryStart; i < inventoryStart + inventoryCount; i++) {
                slots.add(menu.getSlot(i));
            }
            slots.addAll(getCraftingSlots(menu));
            return slots;
        }

        @Override
        public List<Slot> getCraftingSlots(C menu) {
            List<Slot> slots = new ArrayList<>(recipeSlots.length);
            for (int index : recipeSlots) {
                slots.add(menu.getSlot(index));
            }
            return slots;
        }

        @Override
        public boolean supportsRecipe(EmiRecipe recipe) {
            // Matches by identity of the viewer type plus the predicate; the unchecked cast to R
            // relies on that type match.
            return recipe instanceof ViewerRecipe<?> viewer && viewer.category().type() == type
                    && canHandle.test((R) viewer.recipe());
        }

        @Override
        public boolean alwaysDisplaySupport(EmiRecipe recipe) {
            return false;
        }

        @Override
        public boolean canCraft(EmiRecipe recipe, EmiCraftContext<C> context) {
            // A viewer recipe is filled through its item-only form.
            return StandardRecipeHandler.super.canCraft(items(recipe), context);
        }

        @Override
        public boolean craft(EmiRecipe recipe, EmiCraftContext<C> context) {
            return StandardRecipeHandler.super.craft(items(recipe), context);
        }

        private static EmiRecipe items(EmiRecipe recipe) {
            // Recipes that are not viewer recipes pass through unchanged.
            return recipe instanceof ViewerRecipe<?> viewer ? viewer.items() : recipe;
        }
    }

    /**
     * Handler that moves no slots itself: availability and the transfer are both decided by the
     * TransferAction.
     */
    private static final class ActionHandler<C extends AbstractContainerMenu, R> implements EmiRecipeHandler<C> {

        private final ViewerType<R> type;
        private final TransferAction<C, R> action;

        ActionHandler(ViewerType<R> type, TransferAction<C, R> action) {
            this.type = type;
            this.action = action;
        }

        @Override
        public EmiPlayerInventory getInventory(AbstractContainerScreen<C> screen) {
            // Reports no player stacks to EMI, leaving canCraft as the only availability test.
            return new EmiPlayerInventory(List.of());
        }

        @Override
        public boolean supportsRecipe(EmiRecipe recipe) {
            return recipe instanceof ViewerRecipe<?> viewer && viewer.category().type() == type;
        }

        @Override
        public boolean alwaysDisplaySupport(EmiRecipe recipe) {
            return false;
        }

        private R recipe(EmiRecipe recipe) {
            // Assumes a ViewerRecipe of this handler's type, which supportsRecipe checks.
            return (R) ((ViewerRecipe<?>) recipe).recipe();
        }

        @Override
        public boolean canCraft(EmiRecipe recipe, EmiCraftContext<C> context) {
            // A null reason from unavailable means the transfer can run; any other value is the
            // reason shown in the tooltip.
            return action.unavailable(context.getScreenHandler(), recipe(recipe)) == null;
        }

        @Override
        public boolean craft(EmiRecipe recipe, EmiCraftContext<C> context) {
            // Hands the menu, recipe and action to TransferAction.runWhenBack and reports success
            // to EMI whatever that later does.
            TransferAction.runWhenBack(context.getScreenHandler(), recipe(recipe), action);
            return true;
        }

        @Override
        public List<ClientTooltipComponent> getTooltip(EmiRecipe recipe, EmiCraftContext<C> context) {
            Component why = action.unavailable(context.getScreenHandler(), recipe(recipe));
            // No tooltip when the action is available; otherwise a single line holding the reason.
            return why == null ? List.of()
                    : List.of(ClientTooltipComponent.create(why.getVisualOrderText()));
        }
    }

    /**
     * Registers the "emi" harness query: category and recipe counts, recipe
     * and index inspection, and opening, filling and searching in EMI.
     */
    private static synchronized void registerHarnessQuery() {
        if (harnessQuery) {
            return;
        }
        harnessQuery = true;
        HarnessQueryRegistry.register("emi", (mc, params) -> {
            JsonObject out = new JsonObject();
            EmiRecipeManager manager = EmiApi.getRecipeManager();
            // With no "op" parameter the query runs "status", and any unknown op also falls to the
            // default branch.
            String op = params.has("op") ? params.get("op").getAsString() : "status";
            switch (op) {
                case "recipe" -> {
                    EmiRecipe recipe = manager.getRecipe(Ids.parse(params.get("id").getAsString()));
                    if (recipe == null) {
                        out.addProperty("error", "no recipe");
                        break;
                    }
                    out.addProperty("output_has_context", outputHasContext(recipe));
                    out.addProperty("supports_tree", recipe.supportsRecipeTree());
                    // Side effect: sets the recipe as EMI's recipe-tree goal; tree_goal then
                    // reports the goal recipe's id, or an empty string when no tree exists.
                    BoM.setGoal(recipe);
                    out.addProperty("tree_goal",
                            BoM.tree != null ? String.valueOf(BoM.tree.goal.recipe.getId()) : "");
                }
                case "lookup" -> {
                    // A "fluid" parameter wins over "item"; orElseThrow fails the query when the
                    // id is not registered.
                    EmiStack wanted = params.has("fluid")
                            ? EmiStack.of(BuiltInRegistries.FLUID
                                    .getOptional(Ids.parse(params.get("fluid").getAsString())).orElseThrow())
                            : EmiStack.of(BuiltInRegistries.ITEM
                                    .getOptional(Ids.parse(params.get("item").getAsString())).orElseThrow());
                    out.add("recipes", perCategory(manager.getRecipesByOutput(wanted)));
                    out.add("uses", perCategory(manager.getRecipesByInput(wanted)));
                    // Any "show" value other than "uses" opens the recipes screen for the stack.
                    if (params.has("show")) {
                        if (params.get("show").getAsString().equals("uses")) {
                            EmiApi.displayUses(wanted);
                        } else {
                            EmiApi.displayRecipes(wanted);
                        }
                    }
                }
                case "index" -> {
                    // Which stack classes EMI's index holds for a namespace's
                    // fluids, and how a serialized icon fluid reads back.
                    String namespace = params.get("namespace").getAsString();
                    String item = params.has("item") ? params.get("item").getAsString() : "";
                    JsonObject classes = new JsonObject();
                    JsonArray plain = new JsonArray();
                    int items = 0;
                    // classes counts fluid stacks of the namespace by class name, plain collects
                    // the ids of those that are not icon fluids, and saved records only the first
                    // icon fluid's serialize and read-back result as class name plus equality.
                    for (EmiStack stack : EmiApi.getIndexStacks()) {
                        if (stack.getKey() instanceof Fluid
                                && stack.getId().getNamespace().equals(namespace)) {
                            String name = stack.getClass().getSimpleName();
                            classes.addProperty(name,
                                    classes.has(name) ? classes.get(name).getAsInt() + 1 : 1);
                            if (!(stack instanceof IconFluidStack)) {
                                plain.add(stack.getId().toString());
                            } else if (!out.has("saved")) {
                                EmiIngredient saved = EmiIngredientSerializer
                                        .getDeserialized(EmiIngredientSerializer.getSerialized(stack));
                                out.addProperty("saved",
                                        saved.getClass().getSimpleName() + " " + saved.equals(stack));
                            }
                        }
                        // Counts non-empty item stacks whose id equals the "item" parameter; when
                        // that parameter is absent it is empty, which matches no namespaced id, so
                        // the count is 0.
                        if (!stack.getItemStack().isEmpty()
                                && stack.getId().toString().equals(item)) {
                            items++;
                        }
                    }
                    out.add("fluids", classes);
                    out.add("plain", plain);
                    out.addProperty("items", items);
                }
                case "fill" -> {
                    Identifier id = Ids.parse(params.get("category").getAsString());
                    EmiStack wanted = EmiStack.of(BuiltInRegistries.ITEM
                            .getValue(Ids.parse(params.get("item").getAsString())));
                    if (mc.screen instanceof AbstractContainerScreen<?> screen) {
                        // Only the first recipe using the item in the named category is filled,
                        // with amount 1; break stops the search there.
                        for (EmiRecipe recipe : manager.getRecipesByInput(wanted)) {
                            if (!recipe.getCategory().getId().equals(id)) {
                                continue;
                            }
                            out.addProperty("recipe", String.valueOf(recipe.getId()));
                            out.addProperty("filled", EmiRecipeFiller.performFill(recipe, screen,
                                    EmiCraftContext.Type.FILL_BUTTON, EmiCraftContext.Destination.NONE, 1));
                            break;
                        }
                        if (!out.has("recipe")) {
                            out.addProperty("error", "no recipe");
                        }
                    } else {
                        out.addProperty("error", "no container screen: " + mc.screen);
                    }
                }
                case "open" -> {
                    Identifier id = Ids.parse(params.get("category").getAsString());
                    // Opens every category whose id matches; "opened" is left out of the answer
                    // when none does.
                    for (EmiRecipeCategory category : manager.getCategories()) {
                        if (category.getId().equals(id)) {
                            EmiApi.displayRecipeCategory(category);
                            out.addProperty("opened", true);
                        }
                    }
                }
                case "search" -> EmiApi.setSearchText(params.get("text").getAsString());
                default -> {
                    // Status sums categories and recipe counts over every registered plugin
                    // instance, reading each one's published list; sample keeps the first recipe
                    // id of each non-empty category, at most 80 in all.
                    int categories = 0;
                    int recipes = 0;
                    JsonArray ids = new JsonArray();
                    JsonArray sample = new JsonArray();
                    for (EmiViewerPlugin plugin : PLUGINS) {
                        for (EmiRecipeCategory category : plugin.registered) {
                            List<EmiRecipe> list = manager.getRecipes(category);
                            categories++;
                            recipes += list.size();
                            ids.add(category.getId() + "=" + list.size());
                            if (!list.isEmpty() && sample.size() < 80) {
                                sample.add(String.valueOf(list.get(0).getId()));
                            }
                        }
                    }
                    out.addProperty("categories", categories);
                    out.addProperty("recipes", recipes);
                    out.add("ids", ids);
                    out.add("sample", sample);
                }
            }
            return out;
        });
    }

    /**
     * Example: two recipes in category a:b and one in c:d give {"a:b":2,"c:d":1}.
     */
    private static JsonObject perCategory(List<EmiRecipe> recipes) {
        JsonObject counts = new JsonObject();
        for (EmiRecipe recipe : recipes) {
            String id = recipe.getCategory().getId().toString();
            counts.addProperty(id, counts.has(id) ? counts.get(id).getAsInt() + 1 : 1);
        }
        return counts;
    }

    // Whether any slot widget of the recipe carries the recipe itself as context.
    private static boolean outputHasContext(EmiRecipe recipe) {
        // Runs addWidgets against a holder that only collects widgets and reports the recipe's
        // display size, so nothing is drawn; the check compares each slot's recipe to this one by
        // identity.
        List<Widget> widgets = new ArrayList<>();
        recipe.addWidgets(new WidgetHolder() {
            @Override
            public int getWidth() {
                return recipe.getDisplayWidth();
            }

            @Override
            public int getHeight() {
                return recipe.getDisplayHeight();
            }

            @Override
            public <W extends Widget> W add(W widget) {
                widgets.add(widget);
                return widget;
            }
        });
        return widgets.stream().anyMatch(widget ->
                widget instanceof SlotWidget slot && slot.getRecipe() == recipe);
    }
}
