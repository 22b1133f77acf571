package dev.golem.core.registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;

/**
 * Default-component edits queued per item and applied when NeoForge builds the items' default
 * components ({@link ModifyDefaultComponentsEvent} on the mod bus).
 */
public final class ComponentPatches {
    private record Patch(Supplier<? extends ItemLike> item, Consumer<DataComponentPatch.Builder> edit) {}

    private static final List<Patch> PATCHES = new CopyOnWriteArrayList<>();

    private ComponentPatches() {}

    /** The supplier is resolved only when the edits are applied, after registration. */
    public static void add(Supplier<? extends ItemLike> item, Consumer<DataComponentPatch.Builder> edit) {
        PATCHES.add(new Patch(item, edit));
    }

    /** Applies every queued edit, in the order they were added. */
    public static void apply(ModifyDefaultComponentsEvent event) {
        for (Patch patch : PATCHES) {
            event.modify(patch.item().get(), patch.edit());
        }
    }
}
