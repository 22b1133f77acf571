package dev.golem.core.world;

import dev.golem.core.Ids;
import dev.golem.core.registry.ComponentPatches;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * Items whose model is drawn through another id. One registration sets both the item's
 * {@code ITEM_MODEL} component and the id {@link #id} answers for it.
 */
public final class ItemModels {
    private ItemModels() {}

    private record Alias(Supplier<? extends ItemLike> item, String namespace, String path) {}

    private static final List<Alias> ALIASES = new CopyOnWriteArrayList<>();
    private static volatile Map<Item, Identifier> resolved;

    /** Also sets the model on the item's component patch. */
    public static void alias(Supplier<? extends ItemLike> item, String namespace, String path) {
        ALIASES.add(new Alias(item, namespace, path));
        // Clears the cached map so the next id call rebuilds it with this alias included.
        resolved = null;
        ComponentPatches.add(item, p -> p.set(DataComponents.ITEM_MODEL, Ids.of(namespace, path)));
    }

    /** The aliased model id of {@code item}, or its registry id when it has none. */
    public static Identifier id(Item item) {
        Map<Item, Identifier> map = resolved;
        // The suppliers are resolved only here, on the first lookup after an alias is added, not
        // when alias is called.
        if (map == null) {
            Map<Item, Identifier> built = new IdentityHashMap<>();
            // If the same item is aliased twice, the later alias overwrites the earlier one.
            for (Alias a : ALIASES) built.put(a.item().get().asItem(), Ids.of(a.namespace(), a.path()));
            resolved = map = built;
        }
        Identifier override = map.get(item);
        // Items with no alias fall back to their registry id.
        return override != null ? override : BuiltInRegistries.ITEM.getKey(item);
    }
}
