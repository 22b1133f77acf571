/*
 * Gives experience-dropping blocks a base to subclass, with a constructor that hands the
 * experience provider and properties unchanged to DropExperienceBlock and adds nothing else.
 */
package dev.golem.core.world;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Convenience override base for {@link DropExperienceBlock}. */
public class CompatDropExperienceBlock extends DropExperienceBlock {
    public CompatDropExperienceBlock(IntProvider xp, BlockBehaviour.Properties properties) {
        super(xp, properties);
    }
}
