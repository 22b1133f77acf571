/*
 * Registers Core's Jade plugin the way Jade would, into common and client registrations held by
 * the test class. It then checks each provider: server data and a tooltip component that turn a
 * block's BlockInfo gauges into a row, and the energy view hidden for blocks with an energy gauge.
 * It also checks declared tanks filling the fluid view and a ray-trace callback that redirects the
 * looked-at position. The static block registers the readers for Boiler and Vat once per class
 * load. JUnit makes a new test instance for each test method, so the constructor registers the
 * plugin into fresh registrations every time.
 */
package dev.golem.core.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.info.BlockInfo;
import dev.golem.core.info.Gauge;
import dev.golem.core.info.Tank;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.view.FluidView;
import snownee.jade.api.view.ViewGroup;

class JadePluginTest {
    /** A block entity with an energy gauge. */
    static final class Boiler extends BlockEntity {
        Boiler(BlockPos pos) {
            super(null, pos, null);
        }
    }

    /** A block entity with one tank. */
    static final class Vat extends BlockEntity {
        Vat(BlockPos pos) {
            super(null, pos, null);
        }
    }

    /**
     * A fluid with no behaviour, used only as an identity to find in the fluid view.
     */
    static final Fluid OIL = new Fluid() {
    };

    static {
        // Boiler reports 50 of 100 FE; Vat holds 250 of a 4000 capacity of OIL.
        BlockInfo.gauges(Boiler.class, (boiler, out) -> out.accept(Gauge.energy(50, 100, "FE", 0xFF000000, 0xFFFFFFFF)));
        BlockInfo.tanks(Vat.class, (vat, out) -> out.accept(new Tank(OIL, 250, 4000)));
    }

    private final IWailaCommonRegistration common = new IWailaCommonRegistration();
    private final IWailaClientRegistration client = new IWailaClientRegistration();

    /** What Jade does with a plugin it found by its @WailaPlugin annotation. */
    JadePluginTest() {
        JadePlugin plugin = new JadePlugin();
        plugin.register(common);
        plugin.registerClient(client);
    }

    /**
     * Builds the accessor for a hit on the top face at pos. The block entity is supplied lazily
     * and may be null.
     */
    private BlockAccessor lookAt(Level level, BlockPos pos, BlockEntity blockEntity) {
        return client.blockAccessor().level(level).hit(new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false))
                .blockEntity(() -> blockEntity).build();
    }

    @Test
    void jadesRegistrationTakesTheProvidersAndAGaugeDeclaringBlockGetsAGaugeRow() {
        // The plugin adds exactly one block data provider, one tooltip component and one ray-trace
        // callback.
        assertEquals(1, common.blockDataProviders.size());
        assertEquals(1, client.blockComponents.size());
        assertEquals(1, client.rayTraceCallbacks.size());

        BlockAccessor boiler = lookAt(null, BlockPos.ZERO, new Boiler(BlockPos.ZERO));
        IServerDataProvider<BlockAccessor> server = common.blockDataProviders.get(0).provider();
        assertTrue(server.shouldRequestData(boiler));
        CompoundTag data = new CompoundTag();
        // The server side writes the gauges into the tag, and the client component reads them back
        // from an accessor rebuilt with that server data.
        server.appendServerData(data, boiler);
        ITooltip tooltip = new ITooltip();
        client.blockComponents.get(0).provider().appendTooltip(tooltip, client.blockAccessor().from(boiler).serverData(data).build(), null);

        assertEquals(1, tooltip.rows.size());
        // One row, narrated as value and capacity, each with its unit.
        assertEquals("50FE / 100FE", ((IElement) tooltip.rows.get(0)).getNarration().getString());
    }

    @Test
    void anEnergyGaugeHidesJadesEnergyViewAndDeclaredTanksFillItsFluidView() {
        BlockAccessor boiler = lookAt(null, BlockPos.ZERO, new Boiler(BlockPos.ZERO));
        BlockAccessor vat = lookAt(null, BlockPos.ZERO, new Vat(BlockPos.ZERO));
        // Boiler has an energy gauge and gets an empty group list, which hides the view; Vat has
        // none and gets null.
        assertEquals(List.of(), common.energyStorage.get(0).provider().getGroups(boiler));
        assertNull(common.energyStorage.get(0).provider().getGroups(vat));

        // The server side builds groups from Vat's declared tank, and the client side turns them
        // into views.
        List<ViewGroup<FluidView.Data>> groups = common.fluidStorage.get(0).provider().getGroups(vat);
        FluidView view = client.fluidStorage.get(0).getClientGroups(vat, groups).get(0).views.get(0);
        // The view keeps the same fluid object, the 250 amount and the tank's 4000 capacity.
        assertSame(OIL, view.fluid.getType());
        assertEquals(250, view.fluid.getAmount());
        assertEquals(4000, view.capacity);
    }

    @Test
    void theLookedAtPositionIsRedirectedToWhereTheDataLives() {
        Level level = new Level(Level.OVERWORLD, true);
        BlockPos part = new BlockPos(0, 65, 0);
        BlockPos core = new BlockPos(0, 64, 0);
        Boiler boiler = new Boiler(core);
        level.setBlockEntity(boiler);
        // Redirects only the part position, and only in this level, to the core one block below
        // it.
        BlockInfo.redirect((at, pos) -> at == level && pos.equals(part) ? core : null);

        // The part itself has no block entity.
        BlockAccessor looked = lookAt(level, part, null);
        // The callback answers with an accessor aimed at the core position and carrying the boiler
        // stored there.
        Accessor<?> shown = client.rayTraceCallbacks.get(0).onRayTrace(looked.getHitResult(), looked, looked);
        assertEquals(core, ((BlockAccessor) shown).getPosition());
        assertSame(boiler, shown.getTarget());
    }
}
