// Stand-in for REI: me.shedaniel.rei.api.client.plugins.REIClientPlugin, only what Golem Core uses.
package me.shedaniel.rei.api.client.plugins;

import me.shedaniel.rei.api.client.entry.filtering.base.BasicFilteringRule;
import me.shedaniel.rei.api.client.registry.category.CategoryRegistry;
import me.shedaniel.rei.api.client.registry.display.DisplayRegistry;
import me.shedaniel.rei.api.client.registry.entry.EntryRegistry;
import me.shedaniel.rei.api.client.registry.screen.ScreenRegistry;
import me.shedaniel.rei.api.client.registry.transfer.TransferHandlerRegistry;

public interface REIClientPlugin {
    default void registerCategories(CategoryRegistry registry) {
    }

    default void registerDisplays(DisplayRegistry registry) {
    }

    default void registerScreens(ScreenRegistry registry) {
    }

    default void registerEntries(EntryRegistry registry) {
    }

    default void registerBasicEntryFiltering(BasicFilteringRule<?> rule) {
    }

    default void registerTransferHandlers(TransferHandlerRegistry registry) {
    }
}
