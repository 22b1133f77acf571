// Stand-in for Sodium: net.caffeinemc.mods.sodium.api.blockentity.BlockEntityRenderHandler, only what Golem Core uses.
package net.caffeinemc.mods.sodium.api.blockentity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Sodium's block-entity render predicates; keeps what it is given. */
public final class BlockEntityRenderHandler {
    private static final BlockEntityRenderHandler INSTANCE = new BlockEntityRenderHandler();

    private final Map<BlockEntityType<?>, List<BlockEntityRenderPredicate<?>>> predicates = new HashMap<>();

    public static BlockEntityRenderHandler instance() {
        return INSTANCE;
    }

    public <T extends BlockEntity> void addRenderPredicate(BlockEntityType<? extends T> type,
            BlockEntityRenderPredicate<T> predicate) {
        // Predicates are only stored here; Sodium also consults them to skip rendering matching
        // block entities.
        predicates.computeIfAbsent(type, t -> new ArrayList<>()).add(predicate);
    }

    public List<BlockEntityRenderPredicate<?>> predicates(BlockEntityType<?> type) {
        return predicates.getOrDefault(type, List.of());
    }
}
