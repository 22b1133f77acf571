/*
 * Registers block colour sources with the client's BlockColors, postponing each registration until
 * client setup runs its queued work. Both public methods capture block suppliers and hand a
 * closure to whenColorsRegisterable, which resolves the blocks and registers sources that forward
 * every colour query to a BlockTint. One method registers a single tint; the other registers
 * several, where list position becomes the tint index.
 */
package dev.golem.core.client;

import dev.golem.core.GolemCore;
import dev.golem.core.platform.NeoForgeEntrypoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

/** Block colour tinting. */
public final class Tints {
  private Tints() {}

  /** The neutral white that leaves a texture drawn exactly as authored. */
  public static final int UNTINTED = 0xFFFFFF;

  public static void install(String modId) {}

  /** Tints {@code blocks} with {@code tint}. */
  @SafeVarargs
  public static void registerBlockTint(BlockTint tint, Supplier<? extends Block>... blocks) {
    whenColorsRegisterable(() -> {
      BlockColors colors = Minecraft.getInstance().getBlockColors();
      // Suppliers are resolved inside the queued work rather than at call time, so the blocks are
      // looked up only once client setup runs.
      var resolved = new Block[blocks.length];
      for (int i = 0; i < blocks.length; i++) {
        resolved[i] = blocks[i].get();
      }
      // The single anonymous source forwards colour, in-world colour and relevant properties
      // unchanged to the tint, so the tint alone decides every result.
      colors.register(
          List.<BlockTintSource>of(new BlockTintSource() {
            @Override
            public int color(BlockState state) {
              return tint.color(state);
            }

            @Override
            public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
              return tint.colorInWorld(state, level, pos);
            }

            @Override
            public Set<Property<?>> relevantProperties() {
              return tint.relevantProperties();
            }
          }),
          resolved);
      GolemCore.LOG.info("Block tint installed for {} block(s)", resolved.length);
    });
  }

  /** Tints {@code blocks} with one tint per variant, by position index. */
  @SafeVarargs
  public static void registerBlockTints(List<BlockTint> byIndex, Supplier<? extends Block>... blocks) {
    // Copying at call time fixes the tint list, so later changes to the caller's list cannot alter
    // what the deferred work registers.
    var tints = List.copyOf(byIndex);
    whenColorsRegisterable(() -> {
      BlockColors colors = Minecraft.getInstance().getBlockColors();
      var resolved = new Block[blocks.length];
      for (int i = 0; i < blocks.length; i++) {
        resolved[i] = blocks[i].get();
      }
      var sources = new ArrayList<BlockTintSource>();
      // Sources are added in list order, so the tint at index i becomes source i; for a
      // two-element list, index 0 and index 1 map to the first and second tint.
      for (BlockTint tint : tints) {
        sources.add(new BlockTintSource() {
          @Override
          public int color(BlockState state) {
            return tint.color(state);
          }

          @Override
          public int colorInWorld(BlockState state, BlockAndTintGetter level, BlockPos pos) {
            return tint.colorInWorld(state, level, pos);
          }

          @Override
          public Set<Property<?>> relevantProperties() {
            return tint.relevantProperties();
          }
        });
      }
      colors.register(sources, resolved);
      GolemCore.LOG.info("Indexed block tints ({}) installed for {} block(s)", tints.size(), resolved.length);
    });
  }

  /** Defers colour registration to the client setup work queue. */
  private static void whenColorsRegisterable(Runnable action) {
    // Each call adds its own listener, so two registrations queue two independent pieces of work
    // on the same setup event.
    NeoForgeEntrypoint.modBus().addListener(FMLClientSetupEvent.class, event -> {
      event.enqueueWork(action);
    });
  }
}
