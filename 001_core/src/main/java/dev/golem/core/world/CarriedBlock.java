package dev.golem.core.world;

import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * A block that carries a block entity: a {@link CompatBlock} that is also an {@link EntityBlock}.
 */
public abstract class CarriedBlock extends CompatBlock implements EntityBlock {
    /**
     * Subclasses still supply newBlockEntity from EntityBlock. The properties pass straight
     * through to CompatBlock.
     */
    protected CarriedBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
