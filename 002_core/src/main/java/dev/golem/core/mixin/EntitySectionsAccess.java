/*
 * Lets code cast a PersistentEntitySectionManager to this interface and run the manager's
 * pending-load step whenever it chooses.
 */
package dev.golem.core.mixin;

import net.minecraft.world.level.entity.PersistentEntitySectionManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes the manager's {@code processPendingLoads}. */
@Mixin(PersistentEntitySectionManager.class)
public interface EntitySectionsAccess {
    @Invoker("processPendingLoads")
    void golem$processPendingLoads();
}
