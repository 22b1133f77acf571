/*
 * Drives ReiClientPlugin through the REI registries with a PressPlugin viewer plugin and checks
 * what lands in each. The first test calls the category, display, screen and filtering hooks, then
 * reads back the category, its displays' recipes, the workstation, the screen click area and the
 * hidden stack. The second registers transfer handlers and asks the resulting handler, given a
 * press screen and menu, whether a display of the plugin's own category applies and which menu
 * slots it uses as inputs and as inventory. It also checks that a display from a different
 * plugin's category is refused.
 */
package dev.golem.core.rei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.viewer.PressPlugin;
import dev.golem.core.viewer.ViewerPlugin;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandler;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;
import me.shedaniel.rei.api.client.registry.transfer.simple.SimpleTransferHandler;
import me.shedaniel.rei.api.common.category.CategoryIdentifier;
import me.shedaniel.rei.api.common.transfer.info.stack.SlotAccessor;

import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ReiClientPluginTest {
    /** A dependent's REI plugin, as REI finds and calls it. */
    static final class PressRei extends ReiClientPlugin {
        /**
         * The second argument is a callback that does nothing with the subtypes it receives, so
         * only the viewer plugin's own registrations reach REI.
         */
        PressRei(ViewerPlugin plugin) {
            super(plugin, subtypes -> {
            });
        }
    }

    @Test
    void aViewerPluginReachesEachReiRegistryAndItsHiddenStackIsFilteredOut() {
        // Categories and displays go into the registries returned by getInstance and are read back
        // from there below; screens and filtering rules go into local objects made here.
        PressPlugin plugin = new PressPlugin("rei");
        PressRei rei = new PressRei(plugin);
        rei.registerCategories(CategoryRegistry.getInstance());
        rei.registerDisplays(DisplayRegistry.getInstance());
        ScreenRegistry screens = new ScreenRegistry();
        rei.registerScreens(screens);
        BasicFilteringRule<?> rule = new BasicFilteringRule<>();
        rei.registerBasicEntryFiltering(rule);

        // Rei.id turns the plugin's recipe type into the category id under which the category,
        // displays, workstations and click areas are all looked up below.
        CategoryIdentifier<ReiDisplay<PressPlugin.Press>> id = Rei.id(plugin.type);
        assertTrue(CategoryRegistry.getInstance().tryGet(id).isPresent());
        assertEquals(plugin.recipes, DisplayRegistry.getInstance().get(id).stream().map(ReiDisplay::recipe).toList());
        // assertSame, not assertEquals: the workstation stored for the category must be the
        // plugin's station object itself.
        assertSame(plugin.station, CategoryRegistry.getInstance().workstations.get(id).get(0).getValue());
        assertEquals(List.of(id), screens.clickAreas.get(0).categories());
        // The hidden entry recorded by the filtering rule must be the very stack the plugin marked
        // as hidden.
        assertSame(plugin.hidden, rule.hidden.get(0).getValue());
    }

    @Test
    void aSlotRangeTransferAppliesToItsCategoryAndTakesItsRangesFromTheMenu() {
        PressPlugin plugin = new PressPlugin("rei_transfer");
        TransferHandlerRegistry registry = new TransferHandlerRegistry();
        new PressRei(plugin).registerTransferHandlers(registry);
        // The first registered handler is cast to SimpleTransferHandler so its applicability check
        // and slot queries can be called directly.
        SimpleTransferHandler handler = (SimpleTransferHandler) registry.handlers.get(0);
        PressPlugin.PressMenu menu = new PressPlugin.PressMenu();
        PressPlugin.PressScreen screen = new PressPlugin.PressScreen(menu);

        // A context on the press screen for a display of the plugin's own category and its first
        // recipe, which the handler should accept.
        TransferHandler.Context context = TransferHandler.Context.create(true, false, screen,
                new ReiDisplay<>(plugin.category, Rei.id(plugin.type), plugin.recipes.get(0)));
        assertTrue(handler.checkApplicable(context).isApplicable());
        // Slot ranges are compared through the stacks the slots hold: inputs are menu slots 0 and
        // 1, inventory is menu slots 2 and 3.
        assertEquals(List.of(menu.getSlot(0).getItem(), menu.getSlot(1).getItem()), items(handler.getInputSlots(context)));
        assertEquals(List.of(menu.getSlot(2).getItem(), menu.getSlot(3).getItem()), items(handler.getInventorySlots(context)));

        PressPlugin other = new PressPlugin("rei_other");
        // Same screen, but the display belongs to another plugin's category, so the handler must
        // report it as not applicable.
        assertFalse(handler.checkApplicable(TransferHandler.Context.create(true, false, screen,
                new ReiDisplay<>(other.category, Rei.id(other.type), other.recipes.get(0)))).isApplicable());
    }

    /**
     * Collects the stack each slot accessor reports, in iteration order, so slot ranges can be
     * compared with plain lists of stacks.
     */
    private static List<ItemStack> items(Iterable<SlotAccessor> slots) {
        List<ItemStack> items = new ArrayList<>();
        slots.forEach(slot -> items.add(slot.getItemStack()));
        return items;
    }
}
