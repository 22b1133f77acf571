package dev.golem.core.render.gem;

import dev.golem.core.GolemCore;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.platform.Platform;
import dev.golem.core.render.Frustums;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Recovers gems of a section Sodium no longer offers to their renderer.
 *
 * Once a gem is near and on screen but has not been offered for a while, its own section is
 * re-queued; the rebuild walks the block entities and renews the offers.
 */
final class StaleSections {

    /**
     * Two seconds without an offer, while near and visible, counts as stale.
     */
    private static final long STALE_NANOS = 2_000_000_000L;
    /**
     * At most one re-queue per gem every ten seconds.
     */
    private static final long RETRY_NANOS = 10_000_000_000L;
    /**
     * Entries older than a minute are dropped.
     */
    private static final long FORGET_NANOS = 60_000_000_000L;
    /**
     * The check runs every 20th client tick, which is once a second at 20 ticks per second.
     */
    private static final int CHECK_TICKS = 20;

    /** position → last nanoTime this gem was offered to its renderer, or seen where it could not be drawn. */
    private static final Long2LongOpenHashMap ASKED = new Long2LongOpenHashMap();

    /** position → last nanoTime its section was re-queued. */
    private static final Long2LongOpenHashMap RETRIED = new Long2LongOpenHashMap();

    private static boolean installed;
    private static int ticks;

    private StaleSections() {
    }

    static void install() {
        if (installed) {
            return;
        }
        installed = true;
        // The check is hooked only under Sodium. The installed flag makes repeat calls do nothing.
        if (Platform.isModLoaded("sodium")) {
            ClientTicks.onEndTick(StaleSections::check);
        }
    }

    static void asked(BlockPos pos) {
        ASKED.put(pos.asLong(), System.nanoTime());
    }

    private static void check() {
        if (++ticks % CHECK_TICKS != 0) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.levelRenderer == null) {
            return;
        }
        long now = System.nanoTime();
        Vec3 camera = minecraft.gameRenderer.getMainCamera().position();
        // Render distance is in chunks; 12 chunks reach 192 blocks.
        double reach = minecraft.options.getEffectiveRenderDistance() * 16.0;
        for (BlockEntity blockEntity : minecraft.level.getGloballyRenderedBlockEntities()) {
            if (blockEntity.isRemoved()
                    || !(minecraft.getBlockEntityRenderDispatcher().getRenderer(blockEntity)
                            instanceof GemBER)) {
                continue;
            }
            BlockPos pos = blockEntity.getBlockPos();
            long key = pos.asLong();
            // A gem with no entry, out of reach or off screen is stamped with now. Its two seconds
            // therefore count only from the last time it was offered or could not be drawn.
            if (!ASKED.containsKey(key)
                    || !Vec3.atCenterOf(pos).closerThan(camera, reach)
                    || !Frustums.isVisible(new AABB(pos).inflate(2))) {
                ASKED.put(key, now); // nothing can be drawn, so nothing can be stale
                continue;
            }
            if (now - ASKED.get(key) < STALE_NANOS
                    || now - RETRIED.getOrDefault(key, 0L) < RETRY_NANOS) {
                continue;
            }
            // Re-queues the section holding the gem: block x 37 is section 2, and x -1 is section
            // -1.
            minecraft.levelRenderer.setSectionDirty(
                    SectionPos.blockToSectionCoord(pos.getX()),
                    SectionPos.blockToSectionCoord(pos.getY()),
                    SectionPos.blockToSectionCoord(pos.getZ()));
            RETRIED.put(key, now);
            GolemCore.LOG.debug(
                    "Rebuilding the section of {} at {}: not offered to its renderer for {} ms",
                    BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType()), pos,
                    (now - ASKED.get(key)) / 1_000_000L);
        }
        // This also clears gems that are gone. A gem still loaded gets a fresh entry on the next
        // check.
        ASKED.long2LongEntrySet().removeIf(entry -> now - entry.getLongValue() > FORGET_NANOS);
        RETRIED.long2LongEntrySet().removeIf(entry -> now - entry.getLongValue() > FORGET_NANOS);
    }
}
