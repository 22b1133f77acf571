package dev.golem.core.sable;

import dev.ryanhcode.sable.api.sublevel.ClientSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.companion.math.BoundingBox3ic;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import net.caffeinemc.mods.sodium.api.texture.SpriteUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockStateModelSet;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.FluidState;

/**
 * Keeps the animated sprites a sub-level shows marked active with Sodium. The sprites of each
 * visible sub-level are read from its blocks and fluids, and read again once a second.
 */
final class SableSpriteActivity {
    private SableSpriteActivity() {}

    /** The animated sprites read from a sub-level, and the game time of that read. */
    private record Sprites(List<TextureAtlasSprite> animated, long readAt) {}

    /**
     * One second at 20 ticks per second. A read at tick 100 is read again at tick 120.
     */
    private static final long REREAD_TICKS = 20;

    /**
     * Keyed by sub-level id. Entries for sub-levels no longer present are dropped each frame.
     */
    private static final java.util.Map<UUID, Sprites> SPRITES = new HashMap<>();

    private static Function<FluidState, List<TextureAtlasSprite>> fluidSprites;

    /** Every side, then null for the quads that belong to no side. */
    private static final Direction[] SIDES_AND_NONE;

    static {
        // The copy leaves the last slot null, which stands for the quads that belong to no side.
        var sides = Direction.values();
        SIDES_AND_NONE = new Direction[sides.length + 1];
        System.arraycopy(sides, 0, SIDES_AND_NONE, 0, sides.length);
    }

    static void enable(Function<FluidState, List<TextureAtlasSprite>> fluids) {
        fluidSprites = fluids;
    }

    /** Marks the animated sprites of every visible sub-level active, re-reading stale ones. */
    static void frame() {
        // Does nothing until enable has been called.
        if (fluidSprites == null) return;
        ClientLevel level = Minecraft.getInstance().level;
        // With no level loaded, the cache is dropped, so the next world starts empty.
        if (level == null) {
            SPRITES.clear();
            return;
        }
        ClientSubLevelContainer container = SubLevelContainer.getContainer(level);
        // No container yet: the cache is kept as it is.
        if (container == null) return;
        long now = level.getGameTime();
        Set<UUID> live = new HashSet<>();
        for (ClientSubLevel subLevel : container.getAllSubLevels()) {
            if (subLevel.isRemoved()) continue;
            UUID id = subLevel.getUniqueId();
            // Added before the visibility check, so a sub-level hidden for a while keeps its
            // cached sprites.
            live.add(id);
            // A sub-level with no visible sections shows nothing to animate.
            if (subLevel.getRenderData().getVisibleSectionCount() <= 0) continue;
            Sprites sprites = SPRITES.get(id);
            // Read again when stale, or when the game time went backwards.
            if (sprites == null || now - sprites.readAt() >= REREAD_TICKS || now < sprites.readAt()) {
                sprites = new Sprites(read(level, subLevel), now);
                SPRITES.put(id, sprites);
            }
            for (TextureAtlasSprite sprite : sprites.animated()) SpriteUtil.INSTANCE.markSpriteActive(sprite);
        }
        // Forget sub-levels that are gone.
        SPRITES.keySet().retainAll(live);
    }

    private static java.util.List<TextureAtlasSprite> read(ClientLevel level, ClientSubLevel subLevel) {
        BoundingBox3ic box = subLevel.getPlot().getBoundingBox();
        // Compared by identity, so each block state is kept once however many blocks use it.
        Set<BlockState> states = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
        // >> 4 turns block into chunk coordinates and floors negatives. For example, -1 >> 4 is
        // -1, and 31 >> 4 is 1.
        for (int cx = box.minX() >> 4; cx <= box.maxX() >> 4; cx++) {
            for (int cz = box.minZ() >> 4; cz <= box.maxZ() >> 4; cz++) {
                // False: chunks that are not loaded are skipped and never loaded for this read.
                LevelChunk chunk = level.getChunkSource().getChunk(cx, cz, false);
                if (chunk == null) continue;
                LevelChunkSection[] sections = chunk.getSections();
                for (int i = 0; i < sections.length; i++) {
                    LevelChunkSection section = sections[i];
                    if (section.hasOnlyAir()) continue;
                    // Only the sections that overlap the plot's box vertically.
                    int minY = chunk.getSectionYFromSectionIndex(i) << 4;
                    // A section spans minY to minY + 15. A section at 32 covers 32 to 47.
                    if (minY + 15 < box.minY() || minY > box.maxY()) continue;
                    section.getStates().getAll(states::add);
                }
            }
        }
        // Removes duplicate sprites across states and keeps the order they were first found in.
        java.util.Set<TextureAtlasSprite> animated = new java.util.LinkedHashSet<>();
        BlockStateModelSet blocks = Minecraft.getInstance().getModelManager().getBlockStateModelSet();
        RandomSource random = RandomSource.create();
        for (BlockState state : states) {
            if (state.getRenderShape() == RenderShape.MODEL) {
                // The seed is reset before each read, so random model variants give the same parts
                // on every read.
                random.setSeed(42L);
                List<BlockStateModelPart> parts = new java.util.ArrayList<>();
                blocks.get(state).collectParts(random, parts);
                for (BlockStateModelPart part : parts) {
                    for (Direction side : sidesAndNone()) {
                        for (var quad : part.getQuads(side)) addIfAnimated(animated, quad.materialInfo().sprite());
                    }
                }
            }
            // A block state can also hold a fluid, so its fluid sprites are checked too.
            FluidState fluid = state.getFluidState();
            if (!fluid.isEmpty()) {
                for (TextureAtlasSprite sprite : fluidSprites.apply(fluid)) addIfAnimated(animated, sprite);
            }
        }
        return new java.util.ArrayList<>(animated);
    }

    private static void addIfAnimated(java.util.Set<TextureAtlasSprite> into, TextureAtlasSprite sprite) {
        // Null sprites and sprites without animation are skipped.
        if (sprite != null && SpriteUtil.INSTANCE.hasAnimation(sprite)) into.add(sprite);
    }

    private static Direction[] sidesAndNone() {
        return SIDES_AND_NONE;
    }
}
