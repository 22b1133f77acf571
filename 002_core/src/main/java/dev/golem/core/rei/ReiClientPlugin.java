/*
 * Connects a ViewerPlugin to REI's client plugin hooks. Each register* callback asks the plugin to
 * declare categories, workstations, recipes, click areas, entries, hidden stacks or transfer
 * bindings, and forwards them to REI's registries. registerCategories must run before
 * registerDisplays, because the categories map it fills is what recipe declarations, the
 * per-category display generators and the published registeredTypes snapshot all read. Runtime
 * displays are built lazily from REI's own smelting displays through plugin.runtime, cached, and
 * rebuilt when the smelting count changes. Each constructed instance joins a static list, and a
 * single "rei" harness query registered by the first instance can open a category, open an item's
 * uses, run transfer handlers, or report counts across all instances.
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
import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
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

/** REI client plugin driven entirely by a {@link ViewerPlugin}. */
public abstract class ReiClientPlugin implements REIClientPlugin {

    /**
     * Source of every declaration; each register hook calls into it, and runtimeDisplays calls its
     * runtime hook.
     */
    private final ViewerPlugin plugin;
    private final Subtypes.Declarations subtypes;
    /**
     * Declared categories keyed by their type, in declaration order; filled only by
     * registerCategories. Recipes, runtime recipes and generators for a type missing from this map
     * are skipped.
     */
    private final Map<ViewerType<?>, ViewerCategory<?>> categories = new LinkedHashMap<>();
    // Snapshot of the categories' types, published once registerCategories has finished filling them.
    private volatile List<ViewerType<?>> registeredTypes = List.of();
    // Displays built from REI's smelting displays at runtime — see runtimeDisplays().
    private Map<CategoryIdentifier<?>, List<Display>> runtimeDisplays;
    /**
     * Smelting display count the cached runtimeDisplays was built from; -1 together with a null
     * cache means nothing has been built since the last registerDisplays.
     */
    private int runtimeSmeltingCount = -1;

    /**
     * Each instance is added to PLUGINS so the shared harness query can report on it;
     * registerHarnessQuery is a no-op after the first call.
     */
    protected ReiClientPlugin(ViewerPlugin plugin, Subtypes.Declarations subtypes) {
        this.plugin = plugin;
        this.subtypes = subtypes;
        PLUGINS.add(this);
        registerHarnessQuery();
    }

    // Registered plugins, for the harness query below

    private static final List<ReiClientPlugin> PLUGINS = new CopyOnWriteArrayList<>();
    /**
     * Set under the class lock in registerHarnessQuery, so the "rei" query is registered once
     * however many plugins are constructed.
     */
    private static boolean harnessQuery;

    private static synchronized void registerHarnessQuery() {
        if (harnessQuery) {
            return;
        }
        harnessQuery = true;
        // The op parameter defaults to "status", and any op other than open, transfer or uses also
        // falls through to the status report at the end.
        HarnessQueryRegistry.register("rei", ((mc, params) -> {
            JsonObject out = new JsonObject();
            String op = params.has("op") ? params.get("op").getAsString() : "status";
            if (op.equals("open")) {
                // Open a viewer category; params: category.
                String category = params.get("category").getAsString();
                // The category parameter is split at its first colon into namespace and path, so
                // it must contain one; "a:b:c" gives namespace "a" and path "b:c".
                int colon = category.indexOf(':');
                boolean opened = ViewSearchBuilder.builder()
                        .addCategory(CategoryIdentifier.of(category.substring(0, colon),
                                category.substring(colon + 1)))
                        .open();
                out.addProperty("opened", opened);
                return out;
            }
            if (op.equals("transfer")) {
                // Run the transfer handlers for the first display of the category that takes the
                // item as an input, against the open container screen. params: category, item.
                String category = params.get("category").getAsString();
                int colon = category.indexOf(':');
                CategoryIdentifier<Display> id = CategoryIdentifier.of(category.substring(0, colon),
                        category.substring(colon + 1));
                EntryStack<ItemStack> wanted = EntryStacks.of(BuiltInRegistries.ITEM.getValue(
                        Ids.parse(params.get("item").getAsString())));
                // Labelled loop: the first match breaks out of both loops, so display is the first
                // display of the category, in registry order, with any input ingredient that
                // fuzzy-matches the item.
                Display display = null;
                search:
                for (Display candidate : DisplayRegistry.getInstance().get(id)) {
                    for (EntryIngredient input : candidate.getInputEntries()) {
                        if (EntryIngredients.testFuzzy(input, wanted)) {
                            display = candidate;
                            break search;
                        }
                    }
                }
                // Transfer handlers need both a display and an open container screen; otherwise
                // the reply carries an error naming which one was missing.
                if (display != null && mc.screen instanceof AbstractContainerScreen<?> screen) {
                    String result = "not applicable";
                    // Handlers are tried in registry order; a handler that reports applicable but
                    // whose handle result is not applicable is passed over, and the first
                    // applicable result ends the loop. If none applies, the reply stays "not
                    // applicable".
                    for (TransferHandler handler : TransferHandlerRegistry.getInstance()) {
                        TransferHandler.Context context =
                                TransferHandler.Context.create(true, false, screen, display);
                        if (handler.checkApplicable(context).isApplicable()) {
                            TransferHandler.Result r = handler.handle(context);
                            if (!r.isApplicable()) {
                                continue;
                            }
                            // A failed result without an error message is reported as "failed: ?".
                            result = r.isSuccessful() ? "successful by " + handler.getClass().getName()
                                    : "failed: "
                                            + (r.getError() == null ? "?" : r.getError().getString());
                            break;
                        }
                    }
                    out.addProperty("result", result);
                } else {
                    out.addProperty("error", display == null ? "no display"
                            : "no container screen: " + mc.screen);
                }
                return out;
            }
            if (op.equals("uses")) {
                // Open the uses of an item; params: item.
                Item item = BuiltInRegistries.ITEM.getValue(
                        Ids.parse(params.get("item").getAsString()));
                out.addProperty("opened",
                        ViewSearchBuilder.builder().addUsagesFor(EntryStacks.of(item)).open());
                return out;
            }
            // Status report: counts categories and displays over every plugin and every type it
            // registered.
            int categories = 0;
            int displays = 0;
            JsonArray ids = new JsonArray();
            for (ReiClientPlugin plugin : PLUGINS) {
                // Reads the volatile snapshot rather than the categories map, so a query during
                // registerCategories sees the previous complete list, not a half-filled map.
                for (ViewerType<?> type : plugin.registeredTypes) {
                    CategoryIdentifier<Display> id = Rei.id(type).cast();
                    // Skip categories REI has not registered.
                    if (CategoryRegistry.getInstance().tryGet(id).isEmpty()) {
                        continue;
                    }
                    categories++;
                    // Registered displays plus the runtime displays of this category.
                    int count = DisplayRegistry.getInstance().get(id).size()
                            + plugin.runtimeDisplays().getOrDefault(id, List.of()).size();
                    displays += count;
                    // One "type=count" string per counted category, e.g. a type with 40 registered
                    // and 3 runtime displays adds "<type id>=43".
                    ids.add(type.id() + "=" + count);
                }
            }
            // Entry-index spot check: how many entries of the item named by `entries` are indexed?
            if (params.has("entries")) {
                Item item = BuiltInRegistries.ITEM.getValue(
                        Ids.parse(params.get("entries").getAsString()));
                // Counts indexed entries whose value is an item stack of that item, so several
                // stacks of one item (with different components) each count.
                out.addProperty("entries", EntryRegistry.getInstance().getEntryStacks()
                        .filter(entry -> entry.getValue() instanceof ItemStack stack
                                && stack.is(item))
                        .count());
            }
            out.addProperty("categories", categories);
            out.addProperty("displays", displays);
            out.add("ids", ids);
            return out;
        }));
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerCategories(CategoryRegistry registry) {
        // Cleared so a repeated registration does not keep categories from the previous pass.
        categories.clear();
        plugin.categories(list -> {
            for (ViewerCategory<?> category : list) {
                categories.put(category.type(), category);
                // Raw cast lets the wildcard category reach the generic wrap, which ties it to the
                // REI id of its own type.
                registry.add(wrap((ViewerCategory) category));
            }
        });
        // Workstations for declared types go to that type's category; addSmelting attaches
        // stations to REI's smelting category instead.
        plugin.stations(new ViewerPlugin.Stations() {
            public void add(ViewerType<?> type, ItemStack... stations) {
                registry.addWorkstations(Rei.id(type), entries(stations));
            }

            public void addSmelting(ItemStack... stations) {
                registry.addWorkstations(Rei.SMELTING, entries(stations));
            }
        });
        // Published only after the map is complete; the copy is immutable, so later clears of
        // categories do not change what a concurrent status query reads.
        registeredTypes = List.copyOf(categories.keySet());
    }

    private static <T> ReiCategory<T> wrap(ViewerCategory<T> category) {
        return new ReiCategory<>(category, Rei.id(category.type()));
    }

    /**
     * Converts each stack to an entry stack, keeping the argument order.
     */
    private static EntryStack<?>[] entries(ItemStack... stacks) {
        EntryStack<?>[] entries = new EntryStack[stacks.length];
        for (int i = 0; i < stacks.length; i++) {
            entries[i] = EntryStacks.of(stacks[i]);
        }
        return entries;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerDisplays(DisplayRegistry registry) {
        // Each declared recipe becomes one ReiDisplay under its type's category id; a whole list
        // is dropped if its type had no category.
        plugin.recipes(new ViewerPlugin.Recipes() {
            public <T> void add(ViewerType<T> type, List<T> recipes) {
                ViewerCategory<T> category = category(type);
                if (category == null) {
                    return;
                }
                for (T recipe : recipes) {
                    registry.add(new ReiDisplay<>(category, Rei.id(type), recipe));
                }
            }
        });
        // Runtime displays are served by one generator per category, from a cached index.
        runtimeDisplays = null;
        // Reset with the cache so the first runtimeDisplays call after this reload rebuilds from
        // the current smelting displays.
        runtimeSmeltingCount = -1;
        // Every declared category gets a generator, even if the plugin adds no runtime recipes to
        // it; such a generator simply returns nothing.
        for (ViewerType<?> type : categories.keySet()) {
            CategoryIdentifier<Display> id = Rei.id(type).cast();
            registry.registerDisplayGenerator(id, new RuntimeGenerator(id));
        }
    }

    /**
     * The unchecked cast holds because registerCategories keys each category by its own type.
     */
    @SuppressWarnings("unchecked")
    private <T> ViewerCategory<T> category(ViewerType<T> type) {
        return (ViewerCategory<T>) categories.get(type);
    }

    /** Serves the runtime displays of one category. */
    private final class RuntimeGenerator implements DynamicDisplayGenerator<Display> {
        private final CategoryIdentifier<?> id;

        RuntimeGenerator(CategoryIdentifier<?> id) {
            this.id = id;
        }

        /**
         * Goes through runtimeDisplays() on each call, so every lookup sees the cache as rebuilt
         * after smelting changes.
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
         * Usage lookups test a display's inputs and recipe lookups its outputs; the break adds
         * each display at most once, even if several ingredients match. No match gives an empty
         * Optional rather than an empty list.
         */
        private Optional<List<Display>> matching(EntryStack<?> entry, boolean usage) {
            List<Display> out = new ArrayList<>();
            for (Display display : displays()) {
                for (EntryIngredient ingredient : usage
                        ? display.getInputEntries() : display.getOutputEntries()) {
                    if (EntryIngredients.testFuzzy(ingredient, entry)) {
                        out.add(display);
                        break;
                    }
                }
            }
            return out.isEmpty() ? Optional.empty() : Optional.of(out);
        }

        @Override
        public Optional<List<Display>> generate(ViewSearchBuilder builder) {
            List<Display> displays = displays();
            return !displays.isEmpty() && builder.getCategories().contains(id)
                    ? Optional.of(displays) : Optional.empty();
        }
    }

    /**
     * Builds the runtime displays from REI's smelting displays, handing the smelting pairs to the
     * viewer plugin. The result is cached and rebuilt when the number of smelting displays changes.
     */
    private synchronized Map<CategoryIdentifier<?>, List<Display>> runtimeDisplays() {
        // REI's current smelting displays; only their count decides whether the cache is reused.
        List<Display> smelting = DisplayRegistry.getInstance().get(Rei.SMELTING.cast());
        // Cache hit example: built when there were 120 smelting displays and there are still 120,
        // so the old map is returned; at 121 it is rebuilt. A change that keeps the count the same
        // is not detected.
        if (runtimeDisplays != null && smelting.size() == runtimeSmeltingCount) {
            return runtimeDisplays;
        }
        Map<CategoryIdentifier<?>, List<Display>> displays = new LinkedHashMap<>();
        // With no smelting displays, plugin.runtime is not called and an empty map is cached.
        if (!smelting.isEmpty()) {
            List<Map.Entry<ItemStack, ItemStack>> pairs = smeltingPairs(smelting);
            plugin.runtime(new ViewerPlugin.Runtime() {
                public String viewer() {
                    return "REI";
                }

                public List<Map.Entry<ItemStack, ItemStack>> smeltingRecipes() {
                    return pairs;
                }

                // Runtime recipes are grouped per category id; a type with no registered category
                // is dropped, as in registerDisplays.
                public <T> void addRecipes(ViewerType<T> type, List<T> recipes) {
                    ViewerCategory<T> category = category(type);
                    if (category == null) {
                        return;
                    }
                    List<Display> list =
                            displays.computeIfAbsent(Rei.id(type), k -> new ArrayList<>());
                    for (T recipe : recipes) {
                        list.add(new ReiDisplay<>(category, Rei.id(type), recipe));
                    }
                }
            });
        }
        // Stored together with the count under the instance lock, so the next call compares
        // against the list this map was built from.
        runtimeDisplays = displays;
        runtimeSmeltingCount = smelting.size();
        return displays;
    }

    /** One {@code [input, output]} pair per item of a smelting display's first input. */
    private static List<Map.Entry<ItemStack, ItemStack>> smeltingPairs(List<Display> smelting) {
        // Displays with no inputs or no outputs, or whose first output ingredient holds no item,
        // are skipped. Example: a display whose first input lists two ores and whose output is an
        // ingot gives two pairs, each ore at count 1 with its own copy of the ingot.
        List<Map.Entry<ItemStack, ItemStack>> pairs = new ArrayList<>();
        for (Display display : smelting) {
            if (display.getInputEntries().isEmpty() || display.getOutputEntries().isEmpty()) {
                continue;
            }
            ItemStack result = firstItem(display.getOutputEntries().get(0));
            if (result.isEmpty()) {
                continue;
            }
            for (EntryStack<?> input : display.getInputEntries().get(0)) {
                if (input.getValue() instanceof ItemStack stack && !stack.isEmpty()) {
                    pairs.add(Map.entry(stack.copyWithCount(1), result.copy()));
                }
            }
        }
        return pairs;
    }

    /**
     * Returns the stack itself, not a copy; smeltingPairs copies it. EMPTY when the ingredient
     * holds no non-empty item stack.
     */
    private static ItemStack firstItem(EntryIngredient ingredient) {
        for (EntryStack<?> entry : ingredient) {
            if (entry.getValue() instanceof ItemStack stack && !stack.isEmpty()) {
                return stack;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void registerScreens(ScreenRegistry registry) {
        plugin.clickAreas(new ViewerPlugin.ClickAreas() {
            public void add(Class<? extends AbstractContainerScreen<?>> screen, int x, int y,
                    int width, int height, ViewerType<?>... types) {
                // Category ids are in the same order as the given types, so one click area can
                // open several categories.
                CategoryIdentifier<?>[] ids = new CategoryIdentifier<?>[types.length];
                for (int i = 0; i < types.length; i++) {
                    ids[i] = Rei.id(types[i]);
                }
                registry.registerContainerClickArea(new Rectangle(x, y, width, height),
                        screen, ids);
            }
        });
    }

    @Override
    public void registerEntries(EntryRegistry registry) {
        // Stacks are converted in order and added to REI in a single call.
        plugin.ingredients(stacks -> {
            List<EntryStack<?>> entries = new ArrayList<>(stacks.size());
            for (ItemStack stack : stacks) {
                entries.add(EntryStacks.of(stack));
            }
            registry.addEntries(entries);
        });
    }

    @Override
    public void registerBasicEntryFiltering(BasicFilteringRule<?> rule) {
        // Each stack the plugin declares hidden is converted and hidden through REI's basic
        // filtering rule.
        plugin.hidden(stacks -> {
            List<EntryStack<?>> entries = new ArrayList<>(stacks.size());
            for (ItemStack stack : stacks) {
                entries.add(EntryStacks.of(stack));
            }
            rule.hide(entries);
        });
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void registerTransferHandlers(TransferHandlerRegistry registry) {
        plugin.transfers(new ViewerPlugin.Transfers() {
            public <C extends AbstractContainerMenu, R> void add(Class<? extends C> menuClass,
                    MenuType<C> menuType, ViewerType<R> type, int recipeSlotStart,
                    int recipeSlotCount, int inventorySlotStart, int inventorySlotCount) {
                // Contiguous recipe slots become an index array, e.g. start 1 and count 9 give
                // slots 1 to 9, then go through addSelective with a predicate that accepts every
                // recipe.
                int[] slots = new int[recipeSlotCount];
                for (int i = 0; i < recipeSlotCount; i++) {
                    slots[i] = recipeSlotStart + i;
                }
                addSelective(menuClass, menuType, type, slots,
                        inventorySlotStart, inventorySlotCount, recipe -> true);
            }

            public <C extends AbstractContainerMenu, R> void addSelective(
                    Class<? extends C> menuClass, MenuType<C> menuType, ViewerType<R> type,
                    int[] recipeSlots, int inventorySlotStart, int inventorySlotCount,
                    Predicate<R> canHandle) {
                // Registers one handler per binding; it applies only to menus of menuClass showing
                // displays of this type's category.
                registry.register(new Transfer<>(menuClass, Rei.id(type), recipeSlots,
                        inventorySlotStart, inventorySlotCount, canHandle));
            }

            public <C extends AbstractContainerMenu, R> void addAction(
                    Class<? extends C> menuClass, MenuType<C> menuType, ViewerType<R> type,
                    TransferAction<C, R> action) {
                // Action bindings run a TransferAction instead of moving items between slots.
                registry.register(new ActionTransfer<>(menuClass, Rei.id(type), action));
            }
        });
    }

    /** Runs a {@link TransferAction} for a container+category pair, the "+" button and all. */
    private static final class ActionTransfer<C extends AbstractContainerMenu, R>
            implements TransferHandler {
        /**
         * Menu class and category id the action is bound to; both are checked on each call through
         * applies.
         */
        private final Class<?> menuClass;
        private final CategoryIdentifier<?> id;
        private final TransferAction<C, R> action;

        ActionTransfer(Class<?> menuClass, CategoryIdentifier<?> id, TransferAction<C, R> action) {
            this.menuClass = menuClass;
            this.id = id;
            this.action = action;
        }

        /** Whether these are the right container and category. */
        private boolean applies(Context context) {
            // Applies only to a non-null menu of the bound class and a ReiDisplay of the bound
            // category; displays of other kinds never match.
            AbstractContainerMenu menu = context.getMenu();
            return menu != null && menuClass.isInstance(menu)
                    && context.getDisplay() instanceof ReiDisplay<?> display
                    && id.equals(display.getCategoryIdentifier());
        }

        @Override
        @SuppressWarnings("unchecked")
        public Result handle(Context context) {
            if (!applies(context)) {
                // Not applicable lets REI go on to other handlers.
                return Result.createNotApplicable();
            }
            // Reports why the action is unavailable, if it is.
            C menu = (C) context.getMenu();
            R recipe = (R) ((ReiDisplay<?>) context.getDisplay()).recipe();
            // A null reason means the action is available; a non-null one is returned as the
            // failure REI shows.
            Component why = action.unavailable(menu, recipe);
            if (why != null) {
                return Result.createFailed(why);
            }
            // Only a real click runs it, not the checks made without crafting.
            if (context.isActuallyCrafting()) {
                TransferAction.runWhenBack(menu, recipe, action);
            }
            // No other handler handles the display after this one.
            return Result.createSuccessful().blocksFurtherHandling();
        }
    }

    /** One declared slot-based transfer binding. */
    private static final class Transfer<R> implements SimpleTransferHandler {
        /**
         * Menu class and category id this binding is limited to.
         */
        private final Class<?> menuClass;
        private final CategoryIdentifier<?> id;
        /**
         * Menu slot indices of the recipe inputs, in the order they are offered to REI.
         */
        private final int[] recipeSlots;
        /**
         * Player inventory slots are the contiguous range starting at inventoryStart with
         * inventoryCount slots.
         */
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

        /** Whether these are the right container and category and the recipe is accepted. */
        private boolean applies(Context context) {
            AbstractContainerMenu menu = context.getMenu();
            // Besides menu and category, the recipe must pass canHandle; the cast to R relies on
            // the category id matching the binding's type.
            return menu != null && menuClass.isInstance(menu)
                    && context.getDisplay() instanceof ReiDisplay<?> display
                    && id.equals(display.getCategoryIdentifier())
                    && canHandle.test((R) display.recipe());
        }

        @Override
        public ApplicabilityResult checkApplicable(Context context) {
            // Uses the same test as handle, so REI's applicability check and the actual transfer
            // agree.
            return applies(context)
                    ? ApplicabilityResult.createApplicable() : ApplicabilityResult.createNotApplicable();
        }

        @Override
        public Result handle(Context context) {
            // Only handle displays this binding applies to.
            if (!applies(context)) {
                return Result.createNotApplicable();
            }
            // The default SimpleTransferHandler handling moves items using getInputSlots and
            // getInventorySlots below.
            return SimpleTransferHandler.super.handle(context);
        }

        @Override
        public Iterable<SlotAccessor> getInputSlots(Context context) {
            List<SlotAccessor> slots = new ArrayList<>(recipeSlots.length);
            for (int index : recipeSlots) {
                // Input slots follow the order of recipeSlots and are wrapped in MenuSlotAccessor,
                // while inventory slots use REI's plain slot accessor.
                slots.add(new MenuSlotAccessor(context.getMenu().getSlot(index)));
            }
            return slots;
        }

        @Override
        public Iterable<SlotAccessor> getInventorySlots(Context context) {
            List<SlotAccessor> slots = new ArrayList<>(inventoryCount);
            // Example: start 10 and count 36 cover menu slots 10 to 45.
            for (int i = inventoryStart; i < inventoryStart + inventoryCount; i++) {
                slots.add(SlotAccessor.fromSlot(context.getMenu().getSlot(i)));
            }
            return slots;
        }
    }
}
