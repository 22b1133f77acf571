package dev.golem.core.mixin;

import dev.golem.core.data.EntityData;
import dev.golem.core.data.ValueDataIn;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.ValueInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets {@link EntityData} migrate legacy data from an entity's saved input
 * after vanilla has loaded it.
 */
@Mixin(Entity.class)
public abstract class MixinEntityDataMigration {

    /** Runs the legacy migration only while a migration is in progress. */
    @Inject(method = "load", at = @At("TAIL"))
    private void golem$migrateLegacyData(ValueInput input, CallbackInfo ci) {
        // Outside a migration, an ordinary entity load costs only this check.
        if (EntityData.migrating()) {
            // At TAIL vanilla has finished reading the input, so migration sees the entity in its
            // fully loaded state.
            EntityData.migrateLegacy((Entity) (Object) this, new ValueDataIn(input));
        }
    }
}
