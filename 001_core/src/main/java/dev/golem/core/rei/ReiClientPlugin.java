/*
 * Bridges a viewer-neutral ViewerPlugin to REI's client hooks: each register method hands the
 * plugin a callback object, and its calls become REI categories, workstations, displays, click
 * areas, entries and transfer handlers. registerCategories fills the categories map that
 * registerDisplays, the runtime display builder and the status query read later, so displays only
 * find their categories once registerCategories has run. Runtime displays are derived on demand
 * from REI's smelting displays, cached against the smelting display count, and served by one
 * dynamic generator per category. Every constructed instance joins a static list that a single
 * test-harness query walks to report state or drive REI.
 */
package dev.golem.core.rei;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.golem.core.Ids;
import dev.golem.core.harness.HarnessQueryRegistry;
import dev.golem.core.viewer.Subtypes;
import dev.golem.core.viewer.TransferAction;
import dev.golem.core.viewer.ViewerCategory;
import dev.golem.core.viewer.ViewerPlugin;
import dev.golem.core.viewer.ViewerType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.display.DynamicDisplayGenerator;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import me.shedaniel.rei.api.client.registry.transfer.simple.SimpleTransferHandler;
import me.shedaniel.rei.api.client.view.ViewSearchBuilder;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.display.Display;
import me.shedaniel.rei.api.common.entry.EntryIngredient;
import me.shedaniel.rei.api.common.entry.EntryStack;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessor;
import me.shedaniel.rei.api.common.util.EntryIngredients;
import me.shedaniel.rei.api.common.util.EntryStacks;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Registers categories, displays, entries, click areas and transfer handlers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class ReiClientPlugin implements REIClientPlugin {
    // Source of all content; each register hook calls back into it with a callback object.
    private final ViewerPlugin plugin;
    private final Subtypes.Declarations subtypes;
    // Keyed by viewer type and rebuilt by registerCategories; LinkedHashMap keeps declaration
    // order, which fixes the order of generators in registerDisplays and of the ids in the harness
    // status report.
    private final Map<ViewerType<?>, ViewerCategory<?>> categories = new LinkedHashMap<>();

    /**
     * Displays generated at runtime from the smelting displays, cached while
     * the smelting display count is unchanged.
     */
    private Map<CategoryIdentifier<?>, List<Display>> runtimeDisplays;
    // -1 never equals a list size, so the next runtimeDisplays call after a reset always rebuilds.
    private int runtimeSmeltingCount = -1;

    protected ReiClientPlugin(ViewerPlugin plugin, Subtypes.Declarations subtypes) {
        this.plugin = plugin;
        this.subtypes = subtypes;
        // Makes the instance visible to the harness status report; CopyOnWriteArrayList lets the
        // query iterate while another plugin instance is being added.
        PLUGINS.add(this);
        // Only the first instance registers anything; later calls return at the flag check.
        registerHarnessQuery();
    }

    private static final List<ReiClientPlugin> PLUGINS = new CopyOnWriteArrayList<>();

    // Read and written only inside the static synchronized method, so the class monitor guards it
    // and the 'rei' query is registered at most once.
    private static boolean harnessQuery;

    // REI queries for the test harness
    private static synchronized void registerHarnessQuery() {
        if (harnessQuery) return;
        harnessQuery = true;
        // Dispatches on the 'op' param: 'open', 'transfer' and 'uses' return early, and anything
        // else, including a missing op (which defaults to 'status'), falls through to the status
        // report at the end.
        HarnessQueryRegistry.register("rei", (mc, params) -> {
            JsonObject out = new JsonObject();
            String op = params.has("op") ? params.get("op").getAsString() : "status";
            if (op.equals("open")) {
                String category = params.get("category").getAsString();
                // The category param must be 'namespace:path': text before the first colon is the
                // namespace, the rest the path, so 'golem:press' gives namespace golem and path
                // press. A value without a colon makes indexOf return -1, and substring then
                // throws.
                int colon = category.indexOf(':');
                boolean opened = ViewSearchBuilder.builder()
                        .addCategory(CategoryIdentifier.of(category.substring(0, colon),
                                category.substring(colon + 1)))
                        .open();
                out.addProperty("opened", opened);
                return out;
            }
            if (op.equals("transfer")) {
                String category = params.get("category").getAsString();
                int colon = category.indexOf(':');
                CategoryIdentifier<Display> id = CategoryIdentifier.of(
                        category.substring(0, colon), category.substring(colon + 1));
                // The item param is parsed with Ids.parse and looked up in the item registry, then
                // wrapped as an REI entry for fuzzy comparison.
                EntryStack<ItemStack> wanted = EntryStacks.of(BuiltInRegistries.ITEM.getValue(
                        Ids.parse(params.get("item").getAsString())));
                // Picks the first display of the category, in registry order, that has any input
                // ingredient fuzzily matching the item. The inner break only leaves the ingredient
                // loop, so the check after it stops the outer search.
                Display display = null;
                for (Display candidate : DisplayRegistry.getInstance().get(id)) {
                    for (EntryIngredient input : candidate.getInputEntries()) {
                        if (EntryIngredients.testFuzzy(input, wanted)) {
                            display = candidate;
                            break;
                        }
                    }
                    if (display != null) break;
                }
                // A transfer needs both a matching display and an open container screen. Otherwise
                // the error below names the failed precondition, and a missing display takes
                // precedence over the screen.
                if (display != null && mc.screen instanceof AbstractContainerScreen<?> screen) {
                    String result = "not applicable";
                    for (TransferHandler handler : TransferHandlerRegistry.getInstance()) {
                        TransferHandler.Context context =
                                TransferHandler.Context.create(true, false, screen, display);
                        // Handlers are tried in registry order and skipped when their
                        // applicability check fails. The first handler whose handle result is
                        // applicable decides the outcome: success names its class, and failure
                        // gives its error text, or '?' when it has none. If none applies, 'not
                        // applicable' stays.
                        if (!handler.checkApplicable(context).isApplicable()) continue;
                        TransferHandler.Result r = handler.handle(context);
                        if (r.isApplicable()) {
                            result = r.isSuccessful()
                                    ? "successful by " + handler.getClass().getName()
                                    : "failed: " + (r.getError() == null
                                    ? "?" : r.getError().getString());
                            break;
                        }
                    }
                    out.addProperty("result", result);
                    return out;
                }
                out.addProperty("error", display == null
                        ? "no display" : "no container screen: " + mc.screen);
                return out;
            }
            // Opens REI's usage view for the item and reports open()'s boolean as 'opened'.
            if (op.equals("uses")) {
                Item item = BuiltInRegistries.ITEM.getValue(
                        Ids.parse(params.get("item").getAsString()));
                out.addProperty("opened",
                        ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(item)).open());
                return out;
            }
            // Status report: for each plugin and each of its types whose category REI actually
            // holds, counts registry displays plus that plugin's runtime displays and records
            // 'typeId=count'. Calling runtimeDisplays here may build its cache.
            int categories = 0;
            int displays = 0;
            JsonArray ids = new JsonArray();
            for (ReiClientPlugin plugin : PLUGINS) {
                for (ViewerType<?> type : plugin.categories.keySet()) {
                    CategoryIdentifier<Display> id = Rei.id(type).cast();
                    // Types whose category REI does not hold count neither as categories nor as
                    // displays.
                    if (CategoryRegistry.getInstance().tryGet(id).isEmpty()) continue;
                    categories++;
                    int count = DisplayRegistry.getInstance().get(id).size()
                            + plugin.runtimeDisplays().getOrDefault(id, List.of()).size();
                    displays += count;
                    ids.add(type.id() + "=" + count);
                }
            }
            // Optional 'entries' param: counts REI entry stacks holding that item, showing whether
            // and how often registerEntries added it.
            if (params.has("entries")) {
                Item item = BuiltInRegistries.ITEM.getValue(
                        Ids.parse(params.get("entries").getAsString()));
                out.addProperty("entries",
                        EntryRegistry.getInstance().getEntryStacks()
                                .filter(entry -> entry.getValue() instanceof ItemStack stack
                                        && stack.is(item))
                                .count());
            }
            out.addProperty("categories", categories);
            out.addProperty("displays", displays);
            out.add("ids", ids);
            return out;
        });
    }

    @Override
    public void registerCategories(CategoryRegistry registry) {
        // Cleared first so a repeated registration pass drops categories the plugin no longer
        // declares.
        categories.clear();
        plugin.categories(list -> {
            for (ViewerCategory<?> category : list) {
                categories.put(category.type(), category);
                registry.add(wrap(category));
            }
        });
        // Stations for a plugin type attach to that type's category, while addSmelting attaches
        // them to the Rei.SMELTING category, whose displays also feed runtimeDisplays.
        plugin.stations(new ViewerPlugin.Stations() {
            @Override
            public void add(ViewerType<?> type, ItemStack... stations) {
                registry.addWorkstations(Rei.id(type), entries(stations));
            }

            @Override
            public void addSmelting(ItemStack... stations) {
                registry.addWorkstations(Rei.SMELTING, entries(stations));
            }
        });
    }

    // The generic helper captures T, so the category and its REI wrapper agree on the recipe type.
    private static <T> ReiCategory<T> wrap(ViewerCategory<T> category) {
        return new ReiCategory<>(category, Rei.id(category.type()));
    }

    // Converts the stacks in order; an empty varargs call gives an empty array.
    private static EntryStack<?>[] entries(ItemStack... stacks) {
        EntryStack<?>[] entries = new EntryStack[stacks.length];
        for (int i = 0; i < stacks.length; i++) entries[i] = EntryStacks.of(stacks[i]);
        return entries;
    }

    @Override
    public void registerDisplays(DisplayRegistry registry) {
        plugin.recipes(new ViewerPlugin.Recipes() {
            @Override
            public <T> void add(ViewerType<T> type, List<T> recipes) {
                // Uses the category recorded by registerCategories. Types without one are skipped,
                // so recipes register only for categories this plugin declared earlier.
                ViewerCategory<T> category = category(type);
                if (category == null) return; // no registered category for this type
                // Each recipe becomes one ReiDisplay, whose constructor runs the category's layout
                // once to record slots and ingredients.
                for (T recipe : recipes) registry.add(new ReiDisplay<>(category, Rei.id(type), recipe));
            }
        });
        // Drop the runtime cache and serve runtime displays through one generator per category.
        runtimeDisplays = null;
        runtimeSmeltingCount = -1;
        // A generator is registered for every known category, even one that ends up with no
        // runtime displays; such a generator answers empty.
        for (ViewerType<?> type : categories.keySet()) {
            CategoryIdentifier<Display> id = Rei.id(type).cast();
            registry.registerDisplayGenerator(id, new RuntimeGenerator(id));
        }
    }

    // The unchecked cast holds because registerCategories keys each category by its own type().
    // Returns null when the type has no category.
    private <T> ViewerCategory<T> category(ViewerType<T> type) {
        return (ViewerCategory<T>) categories.get(type);
    }

    /**
     * Serves the runtime displays of one category to REI's recipe, usage and
     * category lookups.
     */
    private final class RuntimeGenerator
            implements DynamicDisplayGenerator<Display> {
        private final CategoryIdentifier<?> id;

        RuntimeGenerator(CategoryIdentifier<?> id) {
            this.id = id;
        }

        /**
         * Goes through the outer runtimeDisplays(), so every lookup sees the current cache or
         * triggers a rebuild when the smelting count changed.
         */
        private List<Display> displays() {
            return runtimeDisplays().getOrDefault(id, List.of());
        }

        @Override
        public Optional<List<Display>> getRecipeFor(EntryStack<?> entry) {
            return matching(entry, false);
        }

        @Override
        public Optional<List<Display>> getUsageFor(EntryStack<?> entry) {
            return matching(entry, true);
        }

        /**
         * Recipe lookups match outputs and usage lookups match inputs, and a display is added once
         * however many ingredients match. Example: inputs [iron ore] and outputs [iron ingot] are
         * found by getUsageFor(iron ore) and getRecipeFor(iron ingot), but not by
         * getRecipeFor(iron ore).
         */
        private Optional<List<Display>> matching(EntryStack<?> entry, boolean usage) {
            List<Display> out = new ArrayList<>();
            for (Display display : displays()) {
                List<EntryIngredient> ingredients =
                        usage ? display.getInputEntries() : display.getOutputEntries();
                for (EntryIngredient ingredient : ingredients) {
                    if (EntryIngredients.testFuzzy(ingredient, entry)) {
                        out.add(display);
                        break;
                    }
                }
            }
            // No match gives Optional.empty rather than an empty list.
            return out.isEmpty() ? Optional.empty() : Optional.of(out);
        }

        @Override
        public Optional<List<Display>> generate(ViewSearchBuilder builder) {
            List<Display> displays = displays();
            // Contributes the whole list only when the search names this category and the list is
            // not empty.
            return !displays.isEmpty() && builder.getCategories().contains(id)
                    ? Optional.of(displays) : Optional.empty();
        }
    }

    /**
     * {@link ViewerPlugin.Runtime} displays built from the smelting displays
     * and keyed by category. The result is cached while the smelting display
     * count is unchanged.
     */
    private synchronized Map<CategoryIdentifier<?>, List<Display>> runtimeDisplays() {
        // The smelting display count is the cache key, so adding or removing smelting displays
        // invalidates the cache, but a change that keeps the size does not.
        List<Display> smelting = DisplayRegistry.getInstance().get(Rei.SMELTING.cast());
        if (runtimeDisplays != null && smelting.size() == runtimeSmeltingCount) {
            return runtimeDisplays;
        }
        Map<CategoryIdentifier<?>, List<Display>> displays = new LinkedHashMap<>();
        // With no smelting displays, the plugin's runtime hook is not called and every category
        // maps to nothing.
        if (!smelting.isEmpty()) {
            List<Map.Entry<ItemStack, ItemStack>> pairs = smeltingPairs(smelting);
            // The hook receives the smelting pairs and may add displays per type. Types without a
            // category are ignored, and repeated addRecipes calls for one type append to the same
            // list.
            plugin.runtime(new ViewerPlugin.Runtime() {
                @Override
                public String viewer() {
                    return "REI";
                }

                @Override
                public List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes() {
                    return pairs;
                }

                @Override
                public <T> void addRecipes(ViewerType<T> type, List<T> recipes) {
                    ViewerCategory<T> category = category(type);
                    if (category == null) return;
                    List<Display> list =
                            displays.computeIfAbsent(Rei.id(type), k -> new ArrayList<>());
                    for (T recipe : recipes)
                        list.add(new ReiDisplay<>(category, Rei.id(type), recipe));
                }
            });
        }
        // Stored only after the build completes. Because the method is synchronized, a concurrent
        // caller waits and then finds the cache valid, unless the count changed again.
        runtimeDisplays = displays;
        runtimeSmeltingCount = smelting.size();
        return displays;
    }

    /** (input, output) pairs per smelting display: every item of the first input with the first output item. */
    private static List<Map.Entry<ItemStack, ItemStack>> smeltingPairs(List<Display> smelting) {
        // Example: a display whose first input holds [oak log, birch log] and whose first output
        // is charcoal yields (oak log x1, charcoal) and (birch log x1, charcoal). Later inputs and
        // outputs are ignored.
        List<Map.Entry<ItemStack, ItemStack>> pairs = new ArrayList<>();
        for (Display display : smelting) {
            // Displays lacking inputs or outputs, or whose first output has no non-empty item, add
            // no pair.
            if (display.getInputEntries().isEmpty() || display.getOutputEntries().isEmpty()) {
                continue;
            }
            ItemStack result = firstItem(display.getOutputEntries().get(0));
            if (result.isEmpty()) continue;
            for (EntryStack<?> input : display.getInputEntries().get(0)) {
                if (input.getValue() instanceof ItemStack stack && !stack.isEmpty()) {
                    // Both sides are new stacks, so the pairs are separate from the display's own
                    // stacks; inputs are normalised to count 1.
                    pairs.add(Map.entry(stack.copyWithCount(1), result.copy()));
                }
            }
        }
        return pairs;
    }

    // Skips non-item entries and empty stacks, and returns ItemStack.EMPTY when none is left,
    // which smeltingPairs treats as no result.
    private static ItemStack firstItem(EntryIngredient ingredient) {
        for (EntryStack<?> entry : ingredient) {
            if (entry.getValue() instanceof ItemStack stack && !stack.isEmpty()) return stack;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void registerScreens(ScreenRegistry registry) {
        plugin.clickAreas(new ViewerPlugin.ClickAreas() {
            @Override
            public void add(Class<? extends AbstractContainerScreen<?>> screen, int x, int y,
                            int width, int height, ViewerType<?>... types) {
                // Each rectangle on the screen class opens all the given categories; the types map
                // to category ids in the order given.
                CategoryIdentifier<?>[] ids = new CategoryIdentifier[types.length];
                for (int i = 0; i < types.length; i++) ids[i] = Rei.id(types[i]);
                registry.registerContainerClickArea(new Rectangle(x, y, width, height), screen, ids);
            }
        });
    }

    @Override
    public void registerEntries(EntryRegistry registry) {
        // Each batch from the plugin is added to REI in one call, keeping the stack order.
        plugin.ingredients(stacks -> {
            List<EntryStack<?>> entries = new ArrayList<>(stacks.size());
            for (ItemStack stack : stacks) {
                entries.add(EntryStacks.of(stack));
            }
            registry.addEntries(entries);
        });
    }

    /**
     * Registers one transfer handler per menu class and category, either
     * moving items into fixed menu slots or running a custom action.
     */
    @Override
    public void registerTransferHandlers(TransferHandlerRegistry registry) {
        plugin.transfers(new ViewerPlugin.Transfers() {
            @Override
            public <C extends AbstractContainerMenu, R> void add(
                    Class<? extends C> menuClass, MenuType<C> menuType,
                    ViewerType<R> type, int recipeSlotStart, int recipeSlotCount,
                    int inventorySlotStart, int inventorySlotCount) {
                // Contiguous recipe slots become an explicit index list, so start 1 with count 3
                // gives [1, 2, 3]. A predicate accepting every recipe then reuses addSelective.
                int[] slots = new int[recipeSlotCount];
                for (int i = 0; i < recipeSlotCount; i++) slots[i] = recipeSlotStart + i;
                addSelective(menuClass, menuType, type, slots, inventorySlotStart, inventorySlotCount,
                        recipe -> true);
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addSelective(
                    Class<? extends C> menuClass, MenuType<C> menuType,
                    ViewerType<R> type, int[] recipeSlots, int inventorySlotStart,
                    int inventorySlotCount, Predicate<R> canHandle) {
                registry.register(new Transfer<>(menuClass, Rei.id(type), recipeSlots,
                        inventorySlotStart, inventorySlotCount, canHandle));
            }

            @Override
            public <C extends AbstractContainerMenu, R> void addAction(
                    Class<? extends C> menuClass, MenuType<C> menuType,
                    ViewerType<R> type, TransferAction<C, R> action) {
                registry.register(new ActionTransfer<>(menuClass, Rei.id(type), action));
            }
        });
    }

    // Handler for addAction: it checks the menu and whether the action is available, and leaves
    // the work itself to the action.
    private static final class ActionTransfer<C extends AbstractContainerMenu, R>
            implements TransferHandler {
        private final Class<?> menuClass;
        private final CategoryIdentifier<?> id;
        private final TransferAction<C, R> action;

        ActionTransfer(Class<?> menuClass, CategoryIdentifier<?> id,
                       TransferAction<C, R> action) {
            this.menuClass = menuClass;
            this.id = id;
            this.action = action;
        }

        @SuppressWarnings("unchecked")
        private boolean applies(Context context) {
            AbstractContainerMenu menu = context.getMenu();
            return menu != null && menuClass.isInstance(menu)
                    && context.getDisplay() instanceof ReiDisplay<?> display
                    && id.equals(display.getCategoryIdentifier());
        }

        @Override
        @SuppressWarnings("unchecked")
        public Result handle(Context context) {
            if (!applies(context)) return Result.createNotApplicable();
            C menu = (C) context.getMenu();
            R recipe = (R) ((ReiDisplay) context.getDisplay()).recipe();
            // A non-null reason from the action becomes a failed result carrying that text.
            Component why = action.unavailable(menu, recipe);
            if (why != null) return Result.createFailed(why);
            // When the context is not actually crafting, success is reported without running the
            // action. Only real crafts pass the action to TransferAction.runWhenBack.
            if (context.isActuallyCrafting()) TransferAction.runWhenBack(menu, recipe, action);
            // blocksFurtherHandling keeps REI from trying later handlers for this transfer.
            return Result.createSuccessful().blocksFurtherHandling();
        }
    }

    /**
     * Moves items into fixed menu slots: the display's inputs map in order
     * onto recipeSlots, and the player inventory is the given slot range.
     */
    private static final class Transfer<R> implements SimpleTransferHandler {
        private final Class<?> menuClass;
        private final CategoryIdentifier<?> id;
        private final int[] recipeSlots;
        private final int inventoryStart;
        private final int inventoryCount;
        private final Predicate<R> canHandle;

        Transfer(Class<?> menuClass, CategoryIdentifier<?> id, int[] recipeSlots,
                 int inventoryStart, int inventoryCount, Predicate<R> canHandle) {
            this.menuClass = menuClass;
            this.id = id;
            this.recipeSlots = recipeSlots;
            this.inventoryStart = inventoryStart;
            this.inventoryCount = inventoryCount;
            this.canHandle = canHandle;
        }

        @SuppressWarnings("unchecked")
        private boolean applies(Context context) {
            AbstractContainerMenu menu = context.getMenu();
            return menu != null && menuClass.isInstance(menu)
                    && context.getDisplay() instanceof ReiDisplay<?> display
                    && id.equals(display.getCategoryIdentifier())
                    && canHandle.test((R) display.recipe());
        }

        @Override
        public ApplicabilityResult checkApplicable(Context context) {
            return applies(context) ? ApplicabilityResult.createApplicable()
                    : ApplicabilityResult.createNotApplicable();
        }

        @Override
        public Result handle(Context context) {
            // Re-checks here, so a handle call without a prior checkApplicable still refuses other
            // menus and displays before the default slot-moving logic runs.
            if (!applies(context)) return Result.createNotApplicable();
            return SimpleTransferHandler.super.handle(context);
        }

        @Override
        public Iterable<SlotAccessor> getInputSlots(Context context) {
            // Recipe slots are wrapped in MenuSlotAccessor, the accessor type ReiCommonPlugin
            // registers. Inventory slots below use REI's plain slot accessor.
            List<SlotAccessor> slots = new ArrayList<>(recipeSlots.length);
            for (int index : recipeSlots) {
                slots.add(new MenuSlotAccessor(context.getMenu().getSlot(index)));
            }
            return slots;
        }

        @Override
        public Iterable<SlotAccessor> getInventorySlots(Context context) {
            List<SlotAccessor> slots = new ArrayList<>(inventoryCount);
            // Half-open range: start 10 with count 36 covers slots 10 through 45.
            for (int index = inventoryStart; index < inventoryStart + inventoryCount; index++) {
                slots.add(SlotAccessor.fromSlot(context.getMenu().getSlot(index)));
            }
            return slots;
        }

    }
}
