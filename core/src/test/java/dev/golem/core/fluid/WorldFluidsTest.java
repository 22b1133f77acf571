/*
 * Tests WorldFluids, which declares a liquid with source and flowing fluids, a fluid type, a
 * FluidBlock and a bucket, and also checks the block's spreading and the type's entity movement.
 * Each test declares its fluids through declare(). registerAll() then posts RegisterEvents for
 * fluids, fluid types, blocks and items, so every deferred entry exists before it is read. The
 * flow test traces one flowTick from a source resting on a floor and from one in open air. The
 * physics test compares how each Physics mode changes an entity's velocity.
 */
package dev.golem.core.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class WorldFluidsTest {
    /** Declares {@code name} in {@code namespace} with a fluid block and a bucket, as a dependent mod would. */
    private static WorldFluids.Handle declare(String namespace, String name, WorldFluids.Spec spec) {
        // The lambdas below capture the array, not its value, and read handle[0] when they are
        // invoked, which here is after declare has set it.
        WorldFluids.Handle[] handle = new WorldFluids.Handle[1];
        RegistryObject<FluidBlock> block = DeferredRegister.createBlocks(namespace).registerBlock(name,
                properties -> new FluidBlock(FluidBlock.properties(properties, handle[0]), handle[0]));
        RegistryObject<BucketItem> bucket = DeferredRegister.createItems(namespace).registerItem(name + "_bucket",
                properties -> WorldFluids.bucket(handle[0], properties));
        // The still sprite is block/<name> and the flowing sprite is block/<name>_flow, both in
        // the given namespace.
        handle[0] = WorldFluids.declare(namespace, spec.sprites(namespace + ":block/" + name, namespace + ":block/" + name + "_flow"),
                block, bucket);
        return handle[0];
    }

    private static IEventBus registerAll() {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(bus);
        // Fluids and fluid types are posted before blocks and items, whose factories refer to the
        // fluid handle.
        for (var key : List.of(Registries.FLUID, NeoForgeRegistries.Keys.FLUID_TYPES, Registries.BLOCK, Registries.ITEM)) {
            bus.post(new RegisterEvent(key));
        }
        return bus;
    }

    @Test
    void aDeclaredFluidIsRegisteredWithItsTypeBlockAndBucket() {
        WorldFluids.Handle tar = declare("wftest", "tar", WorldFluids.Spec.of("tar").tint(0xFF202020));
        IEventBus bus = registerAll();

        assertSame(tar.source(), BuiltInRegistries.FLUID.getValue(Identifier.parse("wftest:tar")));
        assertSame(tar.flowing(), BuiltInRegistries.FLUID.getValue(Identifier.parse("wftest:flowing_tar")));
        assertSame(tar.source().getFluidType(), NeoForgeRegistries.FLUID_TYPES.getValue(Identifier.parse("wftest:tar")));
        assertSame(tar.block(), BuiltInRegistries.BLOCK.getValue(Identifier.parse("wftest:tar")));
        Item bucket = BuiltInRegistries.ITEM.getValue(Identifier.parse("wftest:tar_bucket"));
        assertSame(tar.source(), ((BucketItem) bucket).getContent());
        assertSame(bucket, tar.flowing().getBucket());
        assertEquals("fluid.wftest.tar", tar.source().getFluidType().getDescriptionId());
        // declare throws IllegalArgumentException when given a block supplier that returns null
        // and a null bucket.
        assertThrows(IllegalArgumentException.class, () -> WorldFluids.declare("wftest", WorldFluids.Spec.of("bare"), () -> null, null));

        WorldFluidsClient.install();
        Map<Fluid, FluidModel.Unbaked> models = bus.post(new RegisterFluidModelsEvent()).getModels();
        // The source and flowing fluids share one model instance, so both resolve to the same
        // textures and tint.
        assertSame(models.get(tar.source()), models.get(tar.flowing()));
        assertEquals(Identifier.parse("wftest:block/tar_flow"), models.get(tar.source()).flowingMaterial().texture());
        assertEquals(0xFF202020, models.get(tar.source()).tintSource().color(tar.source().defaultFluidState()));
    }

    @Test
    void aSourceOnAFloorSpreadsOneUnitLowerToItsSidesAndOverAirItFalls() {
        WorldFluids.Handle oil = declare("wfflow", "oil", WorldFluids.Spec.of("oil"));
        registerAll();
        FluidBlock block = oil.block();
        ServerLevel level = new ServerLevel(null, Level.OVERWORLD);
        BlockPos pos = new BlockPos(0, 64, 0);
        Block floor = new Block(BlockBehaviour.Properties.of());
        level.setBlock(pos.below(), floor.defaultBlockState(), Block.UPDATE_ALL);
        // withQuanta(8) places a source, as isSource confirms below.
        level.setBlock(pos, block.withQuanta(8), Block.UPDATE_ALL);

        // With a solid floor below, a single tick gives each of the four sides quanta 7, one less
        // than the source's 8.
        block.flowTick(level, pos, level.getBlockState(pos), level.getRandom());
        for (BlockPos side : List.of(pos.north(), pos.south(), pos.west(), pos.east())) {
            assertEquals(7, block.quantaOf(level.getBlockState(side)));
        }
        // The floor is not replaced and the source remains a source.
        assertTrue(level.getBlockState(pos.below()).is(floor));
        assertTrue(level.getBlockState(pos).getFluidState().isSource());

        // Without the floor the source falls and does not spread sideways.
        BlockPos high = new BlockPos(10, 100, 10);
        level.setBlock(high, block.withQuanta(8), Block.UPDATE_ALL);
        block.flowTick(level, high, level.getBlockState(high), level.getRandom());
        // Over air the flow goes straight down at quanta 7, and the sides stay air.
        assertEquals(7, block.quantaOf(level.getBlockState(high.below())));
        assertTrue(level.getBlockState(high.north()).is(Blocks.AIR));
    }

    @Test
    void physicsChoosesHowEntitiesMoveInTheLiquid() {
        WorldFluids.Handle brine = declare("wfmove", "brine", WorldFluids.Spec.of("brine").physics(WorldFluids.Physics.WATER));
        WorldFluids.Handle magma = declare("wfmove", "magma", WorldFluids.Spec.of("magma").physics(WorldFluids.Physics.LAVA));
        // No physics is set here, and move then leaves the entity alone.
        WorldFluids.Handle slime = declare("wfmove", "slime", WorldFluids.Spec.of("slime"));
        registerAll();
        ServerLevel level = new ServerLevel(null, Level.OVERWORLD);

        LivingEntity swimmer = new LivingEntity(null, level);
        // With gravity 0.08, a sixteenth is 0.005 and a quarter is 0.02, which gives the offsets
        // below.
        swimmer.setDeltaMovement(new Vec3(1.0, -1.0, 0.0));
        assertTrue(brine.source().getFluidType().move(swimmer, Vec3.ZERO, 0.08));
        // Water drags by 0.8 and gravity pulls at a sixteenth.
        assertNear(new Vec3(0.8, -0.8 - 0.005, 0.0), swimmer.getDeltaMovement());

        LivingEntity wader = new LivingEntity(null, level);
        wader.setDeltaMovement(new Vec3(1.0, -1.0, 0.0));
        assertTrue(magma.source().getFluidType().move(wader, Vec3.ZERO, 0.08));
        // Shallow lava: half the horizontal speed, 0.8 vertical, a sixteenth of gravity, then a quarter more.
        assertNear(new Vec3(0.5, -0.8 - 0.005 - 0.02, 0.0), wader.getDeltaMovement());

        LivingEntity walker = new LivingEntity(null, level);
        walker.setDeltaMovement(new Vec3(1.0, -1.0, 0.0));
        // false means the type did not take over the movement, and the velocity stays exactly as
        // it was set.
        assertFalse(slime.source().getFluidType().move(walker, Vec3.ZERO, 0.08));
        assertEquals(new Vec3(1.0, -1.0, 0.0), walker.getDeltaMovement());
    }

    /**
     * A squared distance under 1e-12 allows about 1e-6 of difference and absorbs floating-point
     * rounding in the drag products.
     */
    private static void assertNear(Vec3 expected, Vec3 actual) {
        assertTrue(expected.distanceToSqr(actual) < 1e-12, () -> "expected " + expected + " but was " + actual);
    }
}
