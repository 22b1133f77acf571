// Stand-in for NeoForge: net.neoforged.neoforge.client.model.DynamicBlockStateModel, only what Golem Core uses.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;

/** A model whose parts depend on the level and position it is drawn at. */
public interface DynamicBlockStateModel extends BlockStateModel {
}
