/*
 * Widens the structure sets a flat world generates: inside FlatLevelSource.createState, the stream
 * of structure-set holders handed to createForFlat is passed to FlatWorlds together with the
 * structure-set lookup, and the stream FlatWorlds returns is used in its place.
 */
package dev.golem.core.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import dev.golem.core.world.FlatWorlds;

import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.StructureSet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** Adds the structure sets of namespaces opted in through {@link FlatWorlds} to a flat world's. */
@Mixin(FlatLevelSource.class)
public abstract class MixinFlatStructureSets {
    @ModifyArg(method = "createState", index = 3, at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/level/chunk/ChunkGeneratorStructureState;createForFlat(Lnet/minecraft/world/level/levelgen/RandomState;JLnet/minecraft/world/level/biome/BiomeSource;Ljava/util/stream/Stream;)Lnet/minecraft/world/level/chunk/ChunkGeneratorStructureState;"))
    private Stream<Holder<StructureSet>> golem$modSets(Stream<Holder<StructureSet>> preset,
            @Local(argsOnly = true) HolderLookup<StructureSet> sets) {
        // The returned stream replaces the preset one entirely, so the preset's sets stay only if
        // FlatWorlds carries them through.
        return FlatWorlds.withModSets(preset, sets);
    }
}
