package dev.golem.core.registry;

import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/** Creative-tab entry edits on NeoForge, filtered by the tab's registry key. */
public final class Tabs {
    private Tabs() {}

    /** Receives entries for the registered tab. */
    @FunctionalInterface public interface Entries {
        void accept(ItemStack stack);
    }

    /** Registers {@code contents} to receive entries for exactly {@code tab}. */
    public static void modifyEntries(ResourceKey<CreativeModeTab> tab, Consumer<Entries> contents) {
        // Every call adds another listener. Each listener runs for every tab build and ignores
        // tabs whose key differs.
        NeoForgeEntrypoint.modBus().addListener((BuildCreativeModeTabContentsEvent event) -> {
            // event::accept adapts the event to Entries, so stacks are added in the order contents
            // supplies them.
            if (event.getTabKey().equals(tab)) contents.accept(event::accept);
        });
    }
}
