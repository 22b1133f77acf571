/*
 * After method_1426 of class_304 finishes, walks every mapping in field_1657 and reassigns entries
 * in the key table field_1658. A key held by a KeyMappings.Mapping is handed to another mapping
 * bound to that key.
 */
package dev.golem.core.mixin;

import dev.golem.core.client.KeyMappings;

import java.util.Map;

import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** After the key table is rebuilt, hands keys shared with one of our mappings back to the other mapping. */
@Mixin(class_304.class)
public class MixinLegacyKeyMappingWinner {

    @Shadow @Final private static Map<String, class_304> field_1657;
    @Shadow @Final private static Map<class_3675.class_306, class_304> field_1658;
    @Shadow private class_3675.class_306 field_1655;

    @Inject(method = "method_1426", at = @At("TAIL"))
    private static void golem$yieldSharedKeys(CallbackInfo callback) {
        for (class_304 mapping : field_1657.values()) {
            if (mapping instanceof KeyMappings.Mapping) continue;
            // The double cast reaches the shadowed private field of another instance; it works at
            // runtime because this class is merged into class_304.
            class_3675.class_306 bound = ((MixinLegacyKeyMappingWinner) (Object) mapping).field_1655;

            // After the first put, the entry is no longer a KeyMappings.Mapping, so when several
            // mappings share a key, the first one visited takes it.
            if (field_1658.get(bound) instanceof KeyMappings.Mapping) {
                field_1658.put(bound, mapping);
            }
        }
    }
}
