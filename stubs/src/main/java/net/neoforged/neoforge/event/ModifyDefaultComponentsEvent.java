// Stand-in for NeoForge: net.neoforged.neoforge.event.ModifyDefaultComponentsEvent, only what Golem Core uses.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Collects the default-component edits, per item, in the order they were made. */
public class ModifyDefaultComponentsEvent extends Event implements IModBusEvent {
    private final List<Map.Entry<ItemLike, Consumer<DataComponentPatch.Builder>>> edits = new ArrayList<>();

    public void modify(ItemLike item, Consumer<DataComponentPatch.Builder> patch) {
        edits.add(Map.entry(item, patch));
    }

    public List<Map.Entry<ItemLike, Consumer<DataComponentPatch.Builder>>> getEdits() {
        return edits;
    }
}
