/*
 * Gives door blocks a base to subclass that passes its block set type and properties straight to
 * DoorBlock and adds no behaviour of its own.
 */
package dev.golem.core.world;

import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;

/** Convenience override base for {@link DoorBlock}. */
public class CompatDoorBlock extends DoorBlock {
    public CompatDoorBlock(BlockSetType set, BlockBehaviour.Properties properties) {
        super(set, properties);
    }
}
