package dev.golem.core.registry;

/** Creative-tab entry modification. */
public final class Tabs {

    private Tabs() {
    }

    /** Adds entries to a creative tab's content. */
    public static void modifyEntries(net.minecraft.resources.ResourceKey<net.minecraft.world.item.CreativeModeTab> tab,
                                     java.util.function.Consumer<Entries> contents) {
        // Each call registers one more listener. The contents consumer runs every time the event
        // fires, with output::accept standing in for Entries.
        net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents
                .modifyOutputEvent(tab)
                .register(output -> contents.accept(output::accept));
    }

    /** Accepts stacks into the tab being modified. */
    @FunctionalInterface
    public interface Entries {
        void accept(net.minecraft.world.item.ItemStack stack);
    }
}
