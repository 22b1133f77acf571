/*
 * Gathers static helpers that forward to game-engine calls whose signatures differ between
 * versions, so other code only ever names these methods. Most methods pass their arguments
 * straight through, but a few add logic. setBlockWithRemoval reads the old state and sets the new
 * one, then hands off to blockRemoved, which runs a CompatBlock's removal hook only when that
 * block has really left the position. craftingRemainder checks three remainder sources in a fixed
 * order. The class keeps no state of its own, and its private constructor means it is never
 * instantiated.
 */
package dev.golem.core.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetHeldSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/** Keeps version-dependent game calls in one place. */
public final class Compat {

    private Compat() {
    }

    /**
     * Passes the server level explicitly and returns the engine's boolean report of whether the
     * hurt took effect.
     */
    public static boolean hurt(Entity entity, ServerLevel level, DamageSource source, float damage) {
        return entity.hurtServer(level, source, damage);
    }

    /** Maps a numeric harvest tier (0 = wood … 4+ = netherite) to the matching "incorrect tool" tag. */
    public static boolean isCorrectToolForDrops(BlockState state, int harvestTier) {
        // Tiers are tested from the highest down, so any value of 4 or more, e.g. 7, lands in the
        // netherite case, and 0 or a negative tier falls through to the wooden tag. For example,
        // tier 2 on a block tagged incorrect-for-iron returns false.
        if (harvestTier >= 4) return !state.is(BlockTags.INCORRECT_FOR_NETHERITE_TOOL);
        if (harvestTier == 3) return !state.is(BlockTags.INCORRECT_FOR_DIAMOND_TOOL);
        if (harvestTier == 2) return !state.is(BlockTags.INCORRECT_FOR_IRON_TOOL);
        if (harvestTier == 1) return !state.is(BlockTags.INCORRECT_FOR_STONE_TOOL);
        return !state.is(BlockTags.INCORRECT_FOR_WOODEN_TOOL);
    }

    /**
     * Runs the block's own interaction without passing any held item.
     */
    public static InteractionResult useBlockWithoutItem(BlockState state, Level level, Player player, BlockHitResult hit) {
        return state.useWithoutItem(level, player, hit);
    }

    public static boolean causeFallDamage(Entity entity, float distance, float damageModifier, DamageSource source) {
        return entity.causeFallDamage(distance, damageModifier, source);
    }

    /**
     * Reads the hotbar index straight from the inventory.
     */
    public static int selectedSlot(Player player) { return player.getInventory().getSelectedSlot(); }

    /**
     * No range check is done here; the slot value goes to the inventory unchanged.
     */
    public static void setSelectedSlot(Player player, int slot) { player.getInventory().setSelectedSlot(slot); }

    /** Sends the player's current hotbar selection to their client. */
    public static void syncSelectedSlot(ServerPlayer player) {
        // The slot is read through selectedSlot at call time, so call this after setSelectedSlot
        // for the client to see the new value.
        player.connection.send(new ClientboundSetHeldSlotPacket(selectedSlot(player)));
    }

    /** Adds the three main inventory rows followed by the hotbar, 58 pixels below the top row. */
    public static void addPlayerInventory(java.util.function.Consumer<Slot> addSlot, Inventory inventory, int left, int top) {
        // Row r, column c maps to inventory index c + r*9 + 9, so the main rows cover indices 9 to
        // 35, with slots 18 pixels apart. For example, row 1, column 2 is index 20 at (left+36,
        // top+18).
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot.accept(new Slot(inventory, col + row * 9 + 9, left + col * 18, top + row * 18));
        // Hotbar indices are 0 to 8; the third row sits at top+36 and ends 18 pixels lower at
        // top+54, so top+58 leaves a 4-pixel gap.
        for (int col = 0; col < 9; col++) addSlot.accept(new Slot(inventory, col, left + col * 18, top + 58));
    }

    /** Returns 0 when there is no level to look fuel values up in. */
    public static int burnDuration(net.minecraft.world.level.Level level, ItemStack stack) {
        // Fuel values are owned by the level, which is why a null level has to be guarded.
        return level == null ? 0 : level.fuelValues().burnDuration(stack);
    }

    public static Item.Properties blockDescription(Item.Properties properties) { return properties.useBlockDescriptionPrefix(); }

    /**
     * Chunk coordinate accessors are wrapped here along with chunkZ below.
     */
    public static int chunkX(net.minecraft.world.level.ChunkPos pos) { return pos.x(); }

    public static int chunkZ(net.minecraft.world.level.ChunkPos pos) { return pos.z(); }

    public static boolean isSolidRender(net.minecraft.world.level.block.state.BlockState state) { return state.isSolidRender(); }

    /** The level and position are ignored. */
    public static boolean isSolidRender(net.minecraft.world.level.block.state.BlockState state, net.minecraft.world.level.BlockGetter level, net.minecraft.core.BlockPos pos) {
        return state.isSolidRender();
    }

    /**
     * Returns a new list holding one stack of count 1 per item in the tag, in the tag's iteration
     * order. A tag with no registry entry gives an empty list rather than an error.
     */
    public static java.util.List<ItemStack> itemsInTag(TagKey<Item> tag) {
        java.util.List<ItemStack> stacks = new java.util.ArrayList<>();
        BuiltInRegistries.ITEM.get(tag).ifPresent(named -> named.forEach(holder -> stacks.add(new ItemStack(holder))));
        return stacks;
    }

    /**
     * Collects the key of every item tag currently bound in the registry into a new list.
     */
    public static java.util.List<TagKey<Item>> itemTagKeys() {
        java.util.List<TagKey<Item>> keys = new java.util.ArrayList<>();
        BuiltInRegistries.ITEM.getTags().forEach(named -> keys.add(named.key()));
        return keys;
    }

    public static BlockHitResult clip(Level level, Vec3 from, Vec3 to, ClipContext.Block shape, ClipContext.Fluid fluid) {
        // CollisionContext.empty() traces without any entity-specific collision shapes.
        return level.clip(new ClipContext(from, to, shape, fluid, CollisionContext.empty()));
    }

    /** Prefers the stack's use remainder, then one declared through {@link Remainders}, then the item's crafting remainder. */
    public static ItemStack craftingRemainder(ItemStack stack) {
        // First source: a use-remainder component on the stack is converted into a new stack.
        var rem = stack.get(net.minecraft.core.component.DataComponents.USE_REMAINDER);
        if (rem != null) return rem.convertInto().create();
        // Second source: Remainders.of returning null means no remainder was declared there, so
        // the lookup moves on.
        Item added = Remainders.of(stack.getItem());
        if (added != null) return new ItemStack(added);
        var tmpl = stack.getItem().getCraftingRemainder();
        // Never returns null; no remainder of any of the three kinds gives ItemStack.EMPTY.
        return tmpl != null ? tmpl.create() : ItemStack.EMPTY;
    }

    /**
     * Sets the crafting remainder on the properties and returns the builder so calls can be
     * chained.
     */
    public static Item.Properties craftingRemainder(Item.Properties properties, Item remainder) {
        return properties.craftRemainder(remainder);
    }

    /** Counts non-empty stacks in the container component; the slot count is not used. */
    public static int containerItemCount(ItemStack stack, int slots) {
        // For example, a container component with three filled slots gives 3, and a stack with no
        // container component gives 0.
        var c = stack.get(net.minecraft.core.component.DataComponents.CONTAINER);
        return c == null ? 0 : (int) c.nonEmptyItemCopyStream().count();
    }

    /**
     * The body is empty, so calling it changes nothing.
     */
    public static void preRemoveSideEffects(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, BlockState oldState) {}

    /** Calls the removal hook of a {@link CompatBlock} once its block is no longer at the position. */
    public static void blockRemoved(ServerLevel level, BlockPos pos, BlockState oldState) {
        // The second condition skips the hook while the same block is still present, for example
        // when only one of its properties changed.
        if (oldState.getBlock() instanceof CompatBlock compat && !level.getBlockState(pos).is(compat)) {
            compat.onBlockRemoved(oldState, level, pos, false);
        }
    }

    public static final int UPDATE_SKIP_BLOCK_ENTITY_SIDEEFFECTS = 256;

    /** Sets the block and runs the removal hook unless any of the flag bits 0x41 are set. */
    public static boolean setBlockWithRemoval(ServerLevel level, BlockPos pos, BlockState newState, int flags) {
        // The old state has to be read before setBlock, because afterwards the position already
        // holds newState.
        BlockState old = level.getBlockState(pos);
        boolean changed = level.setBlock(pos, newState, flags);
        // The hook runs only if setBlock reported a change and neither bit 0x01 nor bit 0x40 is
        // set in flags. For example, flags 3 gives 3 & 0x41 = 1 and skips the hook, while flags 2
        // gives 0 and runs it.
        if (changed && (flags & 0x41) == 0) {
            blockRemoved(level, pos, old);
        }
        return changed;
    }

    public static void markUnsaved(net.minecraft.world.level.chunk.ChunkAccess chunk) {
        // Marks the chunk so the engine treats it as changed.
        chunk.markUnsaved();
    }

    public static void onSectionEmptinessChanged(ServerLevel level, int sectionX, int sectionY, int sectionZ, boolean empty) {
        // Forwards the section coordinates and emptiness flag to the level's chunk source.
        level.getChunkSource().onSectionEmptinessChanged(sectionX, sectionY, sectionZ, empty);
    }

    public static void updateNeighborsAt(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, Block sourceBlock) {
        level.updateNeighborsAt(pos, sourceBlock, null);
    }

    public static boolean isChunkForced(ServerLevel level, int chunkX, int chunkZ) {
        // ChunkPos.pack folds the two coordinates into the single long key that the forced-chunk
        // set stores.
        return level.getForceLoadedChunks().contains(net.minecraft.world.level.ChunkPos.pack(chunkX, chunkZ));
    }

    public static void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, BlockState oldState) {
        oldState.affectNeighborsAfterRemoval(level, pos, false);
    }

    /** Only the mob griefing game rule decides; the entity is not consulted. */
    public static boolean canEntityGrief(ServerLevel level, Entity entity) {
        return mobGriefing(level);
    }

    /**
     * Reads the level's current value of a boolean game rule, as do the three readers below, so
     * changes made at runtime are reflected.
     */
    public static boolean mobGriefing(ServerLevel level) {
        return level.getGameRules().get(GameRules.MOB_GRIEFING);
    }

    public static boolean mobLoot(ServerLevel level) {
        return level.getGameRules().get(GameRules.MOB_DROPS);
    }

    public static boolean entityDrops(ServerLevel level) {
        return level.getGameRules().get(GameRules.ENTITY_DROPS);
    }

    public static boolean blockDrops(ServerLevel level) {
        return level.getGameRules().get(GameRules.BLOCK_DROPS);
    }

    /** Always allows the entity to destroy the block. */
    public static boolean canEntityDestroyBlock(ServerLevel level, BlockPos pos, BlockState state, LivingEntity entity) {
        return true;
    }

    public static ItemEntity spawnAtLocation(Entity source, ServerLevel level, ItemStack stack) {
        return source.spawnAtLocation(level, stack);
    }

    /**
     * The yOffset raises the drop point above the entity's position.
     */
    public static ItemEntity spawnAtLocation(Entity source, ServerLevel level, ItemStack stack, float yOffset) {
        return source.spawnAtLocation(level, stack, yOffset);
    }

    public static boolean doHurtTarget(net.minecraft.world.entity.Mob mob, ServerLevel level, Entity victim) {
        return mob.doHurtTarget(level, victim);
    }

    public static boolean isInvulnerableTo(LivingEntity entity, ServerLevel level, DamageSource source) {
        return entity.isInvulnerableTo(level, source);
    }

    /**
     * Hands the velocity to the entity's motion-interpolation hook.
     */
    public static void lerpMotion(Entity entity, Vec3 velocity) {
        entity.lerpMotion(velocity);
    }

    public static double explosionKnockbackResistance(LivingEntity living) {
        // Returns the attribute's current value, modifiers included.
        return living.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.EXPLOSION_KNOCKBACK_RESISTANCE);
    }

    /** Sends the entity's position to tracking players; does nothing on the client. */
    public static void syncPosition(Entity entity) {
        if (entity.level() instanceof ServerLevel level) {
            // Builds a position-sync packet from the entity's current state and sends it to every
            // player tracking the entity.
            level.getChunkSource().chunkMap.sendToTrackingPlayers(entity, net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket.of(entity));
        }
    }

    /** Places the entity without motion and with matching previous coordinates, so it does not interpolate from elsewhere. */
    public static void setInitialPos(Entity entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        entity.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        entity.xo = x; entity.yo = y; entity.zo = z;
    }

    public static void kill(Entity entity, ServerLevel level) {
        // Passes the server level, which the engine's kill call requires.
        entity.kill(level);
    }

    /** Does nothing on the client. */
    public static void sendToTrackingPlayers(Entity entity, Packet<? super net.minecraft.network.protocol.game.ClientGamePacketListener> packet) {
        if (entity.level() instanceof ServerLevel level) {
            level.getChunkSource().chunkMap.sendToTrackingPlayers(entity, packet);
        }
    }

    public static net.minecraft.core.particles.DustParticleOptions dust(int rgb, float scale) {
        // The colour is a packed RGB int and the scale sets the particle size.
        return new net.minecraft.core.particles.DustParticleOptions(rgb, scale);
    }

    public static net.minecraft.server.level.ServerBossEvent bossEvent(Entity boss, Component name, net.minecraft.world.BossEvent.BossBarColor color, net.minecraft.world.BossEvent.BossBarOverlay overlay) {
        // Uses the boss entity's UUID as the bar's identity.
        return new net.minecraft.server.level.ServerBossEvent(boss.getUUID(), name, color, overlay);
    }

    /** 1 for forward, -1 for backward, 0 for neither or both. */
    public static int clientForwardInput(ServerPlayer player) {
        // Both flags come from the last input packet the client sent. For example, holding forward
        // and backward together gives 0.
        boolean forward = player.getLastClientInput().forward();
        boolean backward = player.getLastClientInput().backward();
        return forward == backward ? 0 : (forward ? 1 : -1);
    }

    public static java.util.Optional<Item> randomItemOf(net.minecraft.tags.TagKey<Item> tag, net.minecraft.util.RandomSource random) {
        // Returns an empty Optional when the tag is unbound or has no items.
        return BuiltInRegistries.ITEM.getRandomElementOf(tag, random).map(net.minecraft.core.Holder::value);
    }

    /** A single large-ball firework explosion of one colour, with trail and twinkle. */
    public static void fireworkBurst(net.minecraft.world.level.Level level, double x, double y, double z, int color) {
        // Zero velocity, an empty fade-colour list, and the two trailing true values set trail and
        // twinkle.
        level.createFireworks(x, y, z, 0.0, 0.0, 0.0,
                java.util.List.of(new net.minecraft.world.item.component.FireworkExplosion(
                        net.minecraft.world.item.component.FireworkExplosion.Shape.LARGE_BALL,
                        it.unimi.dsi.fastutil.ints.IntList.of(color), it.unimi.dsi.fastutil.ints.IntList.of(), true, true)));
    }

    /** A negative malus makes water impassable for the mob's pathfinding. */
    public static void avoidWater(net.minecraft.world.entity.Mob mob) {
        mob.setPathfindingMalus(net.minecraft.world.level.pathfinder.PathType.WATER, -1.0F);
    }

    public static int lootingLevel(ServerLevel level, LivingEntity entity) {
        // getOrThrow throws if the looting enchantment is not in the level's registry.
        var looting = level.registryAccess().lookupOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT).getOrThrow(net.minecraft.world.item.enchantment.Enchantments.LOOTING);
        return net.minecraft.world.item.enchantment.EnchantmentHelper.getEnchantmentLevel(looting, entity);
    }

    public static boolean hasInfiniteMaterials(Player player) {
        return player.hasInfiniteMaterials();
    }

    public static void doPostAttackEffects(ServerLevel level, LivingEntity target, DamageSource source) {
        // Passing null means no weapon stack is supplied for the post-attack effects.
        net.minecraft.world.item.enchantment.EnchantmentHelper.doPostAttackEffectsWithItemSource(level, target, source, null);
    }
}
