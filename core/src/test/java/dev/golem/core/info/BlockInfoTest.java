/*
 * Covers BlockInfo's static registries, which are keyed by target class. Gauge and tank readers
 * answer only objects of their type, and position resolvers are tried in order. Gauge is also
 * checked for its save and load through NBT and its colour blending. The registries are static and
 * shared across the run, so each test uses its own record types or positions.
 */
package dev.golem.core.info;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

/** Gauges and tanks read by target type, position redirects, and gauges through NBT. */
class BlockInfoTest {
    record Battery(long stored) {
    }

    record Boiler(long water) {
    }

    @Test
    void readersAnswerOnlyTheirTypeInRegistrationOrder() {
        // Two readers for Battery; their gauges come out in registration order, energy first.
        BlockInfo.gauges(Battery.class, (battery, out) -> out.accept(Gauge.energy(battery.stored(), 1000, "FE", 0xFF000000, 0xFFFFFFFF)));
        BlockInfo.gauges(Battery.class, (battery, out) -> out.accept(Gauge.of("heat", 20, 100, "C", 0, 0)));
        // A Boiler tank reader that adds nothing.
        BlockInfo.tanks(Boiler.class, (boiler, out) -> { });
        List<Gauge> gauges = BlockInfo.gaugesOf(new Battery(250));
        assertEquals(List.of(Gauge.Kind.ENERGY, Gauge.Kind.OTHER), gauges.stream().map(Gauge::kind).toList());
        assertEquals(250, gauges.getFirst().value());
        // A matching reader that pushes nothing still declares tanks.
        assertTrue(BlockInfo.declaresTanks(new Boiler(0)));
        assertTrue(BlockInfo.tanksOf(new Boiler(0)).isEmpty());
        assertFalse(BlockInfo.declaresGauges(new Boiler(0)));
        // A null target matches no reader.
        assertFalse(BlockInfo.declaresGauges(null));
    }

    @Test
    void redirectSkipsResolversAnsweringTheSamePosition() {
        BlockPos controller = new BlockPos(100, 70, 100);
        // This resolver returns the position it was asked about, which counts as no redirect, so
        // the lookup moves on to the next resolver.
        BlockInfo.redirect((level, pos) -> pos);
        BlockInfo.redirect((level, pos) -> pos.getY() == 71 ? controller : null);
        assertEquals(controller, BlockInfo.redirectOf(null, new BlockPos(100, 71, 100)));
        // At y 72 no resolver gives a different position, so the result is null.
        assertNull(BlockInfo.redirectOf(null, new BlockPos(100, 72, 100)));
    }

    @Test
    void gaugesSurviveNbtAndBlendTheirColours() {
        CompoundTag data = new CompoundTag();
        List<Gauge> gauges = List.of(Gauge.energy(5, 10, "FE", 0x00000000, 0xFF00FF00), Gauge.of("steam", 1, 2, "mB", 1, 2));
        data.put("gauges", Gauge.save(gauges));
        // A round trip through the tag yields equal gauges, and a missing key loads as an empty
        // list.
        assertEquals(gauges, Gauge.load(data, "gauges"));
        assertTrue(Gauge.load(data, "missing").isEmpty());
        // Halfway between 0x00000000 and 0xFF00FF00, alpha and green each become 0x80, giving
        // 0x80008000.
        assertEquals(0x80008000, gauges.getFirst().colorAt(0.5F));
    }
}
