/*
 * Builds one press recipe type and its category in the constructor from the given path, then hands
 * them to the registration callbacks. Each callback passes on the same type, category, stacks,
 * screen and menu classes kept in public fields, so tests can compare what a viewer received with
 * these fields. Every stack comes from stack(), so each recipe, station and hidden stack carries a
 * distinct item.
 */
package dev.golem.core.viewer;

import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A dependent mod's viewer-neutral plugin: one "press" category with two recipes, a station, a
 * hidden stack, a click area and a slot-range transfer (recipe slots 0-1, inventory slots 2-3).
 */
public final class PressPlugin implements ViewerPlugin {
    /**
     * One press recipe; input and output are the stacks the category lays out.
     */
    public record Press(ItemStack input, ItemStack output) {
    }

    /** A menu of four slots, each holding its own stack. */
    public static final class PressMenu extends AbstractContainerMenu {
        public PressMenu() {
            // A null menu type and window id 0: the menu is built directly as an object for
            // transfer registration.
            super(null, 0);
            SimpleContainer container = new SimpleContainer(stack(), stack(), stack(), stack());
            for (int i = 0; i < 4; i++) {
                // Slot indices follow the add order, 0 to 3, which is what the transfer's slot
                // ranges count against.
                addSlot(new Slot(container, i, 0, 0));
            }
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            // Shift-clicking moves nothing.
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            // The menu never reports itself invalid, whatever the player.
            return true;
        }
    }

    public static final class PressScreen extends AbstractContainerScreen<PressMenu> {
        public PressScreen(PressMenu menu) {
            super(menu, null, Component.literal("Press"));
        }
    }

    public final ViewerType<Press> type;
    public final ItemStack station = stack();
    public final ItemStack hidden = stack();
    public final List<Press> recipes = List.of(new Press(stack(), stack()), new Press(stack(), stack()));
    public final ViewerCategory<Press> category;

    public PressPlugin(String path) {
        type = ViewerType.create("presstest", path, Press.class);
        // The station stack is the category icon, and the drawing area is 60 wide and 20 high.
        category = new ViewerCategory<>(type, Component.literal("Press"), station, 60, 20) {
            @Override
            public void setRecipe(SlotLayout layout, Press recipe) {
                layout.addSlot(Role.INPUT, 0, 0).addItemStack(recipe.input()).setStandardSlotBackground();
                // The output sits at x 40, leaving x 20 to 38 free for the 18-wide click area
                // registered below.
                layout.addSlot(Role.OUTPUT, 40, 0).addItemStack(recipe.output());
                // The station goes on each recipe as an invisible crafting-station slot, not a
                // positioned one.
                layout.addInvisible(Role.CRAFTING_STATION, List.of(station));
            }
        };
    }

    /** A stack of a fresh item, so every stack of a test is told apart by its item. */
    public static ItemStack stack() {
        return new ItemStack(new Item(new Item.Properties()));
    }

    @Override
    public void categories(Categories registration) {
        registration.add(category);
    }

    @Override
    public void recipes(Recipes registration) {
        registration.add(type, recipes);
    }

    @Override
    public void stations(Stations registration) {
        registration.add(type, station);
    }

    @Override
    public void hidden(Ingredients registration) {
        registration.addItemStacks(List.of(hidden));
    }

    @Override
    public void clickAreas(ClickAreas registration) {
        // An 18 by 18 area at x 20, y 0 on PressScreen opens this recipe type.
        registration.add(PressScreen.class, 20, 0, 18, 18, type);
    }

    @Override
    public void transfers(Transfers registration) {
        // Per the class doc, recipe slots start at 0 and span two, and inventory slots start at 2
        // and span two.
        registration.add(PressMenu.class, null, type, 0, 2, 2, 2);
    }
}
