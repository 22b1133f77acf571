// Stand-in for Minecraft 26.1: net.minecraft.world.entity.animal.chicken.Chicken, only what Golem Core uses.
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** A chicken keeping its variant; it starts temperate. */
public class Chicken extends Animal {
    private Holder<ChickenVariant> variant = Holder.Reference.createStandAlone(ChickenVariants.TEMPERATE);

    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
    }

    public Holder<ChickenVariant> getVariant() {
        return variant;
    }

    public void setVariant(Holder<ChickenVariant> variant) {
        this.variant = variant;
    }
}
