package dev.golem.core.jade;

import dev.golem.core.info.BlockInfo;
import dev.golem.core.info.Gauge;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.config.IPluginConfig;

/** Client-only registrations. */
final class JadeClient {

  private JadeClient() {}

  static void register(IWailaClientRegistration registration) {
    // Registered for every block; rows appear only when the server data carries gauges under KEY.
    registration.registerBlockComponent(Tooltip.INSTANCE, Block.class);
    // The client side registers the same storage providers the common side does.
    registration.registerEnergyStorageClient(JadePlugin.ENERGY);
    registration.registerFluidStorageClient(JadePlugin.TANKS);
    // Every ray-traced accessor passes through redirect before the tooltip is built.
    registration.addRayTraceCallback((hit, accessor, original) -> redirect(registration, accessor));
  }

  /**
   * Retargets a block accessor to where {@link BlockInfo#redirectOf} says the data lives, and leaves every other target
   * as it is.
   */
  private static Accessor<?> redirect(IWailaClientRegistration registration, Accessor<?> accessor) {
    if (accessor instanceof BlockAccessor cell) {
      Level level = cell.getLevel();
      BlockPos target = BlockInfo.redirectOf(level, cell.getPosition());
      if (target == null) {
        return accessor;
      }
      // Copies the original accessor and swaps in the state, the block entity and the hit position
      // of the target. The block entity is looked up only when asked for.
      return registration.blockAccessor().from(cell).blockState(level.getBlockState(target))
          .blockEntity(() -> level.getBlockEntity(target))
          .hit(cell.getHitResult().withPosition(target)).build();
    }
    return accessor;
  }

  private static final class Tooltip implements IBlockComponentProvider {

    static final Tooltip INSTANCE = new Tooltip();

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
      // When the server wrote nothing under KEY, this loads an empty list and adds no rows.
      for (Gauge gauge : Gauge.load(accessor.getServerData(), JadePlugin.KEY)) {
        Component text = GaugeElement.text(gauge);
        // Only a gauge with a max gets a bar; otherwise the reading is shown as plain text.
        if (gauge.max() > 0) {
          tooltip.add(new GaugeElement(gauge, text));
        } else {
          tooltip.add(text);
        }
      }
    }

    @Override
    public Identifier getUid() {
      // The path is the part of KEY after the colon, "gauges", the same uid the server-side data
      // provider uses.
      return JadePlugin.uid(JadePlugin.KEY.substring(JadePlugin.KEY.indexOf(':') + 1));
    }
  }
}
