/*
 * Registers one token fluid spec through TokenFluids and checks that posting the fluid and
 * fluid-type RegisterEvents puts it into both registries with no bucket item. It also checks that
 * TokenFluidsClient supplies the fluid's model from the spec. register and install both run before
 * any event is posted on the bus given to NeoForgeEntrypoint.
 */
package dev.golem.core.fluid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.platform.NeoForgeEntrypoint;
import dev.golem.core.registry.RegistryObject;

import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.FluidModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class TokenFluidsTest {
    @Test
    void tokenLiquidsAreRegisteredBlockAndBucketLessAndGetTheirModels() {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        new NeoForgeEntrypoint(bus);
        // Of the spec's fields, the test reads back the still texture tftest:block/steam, the tint
        // 0xFFEEEEEE and −100 as the fluid type's density.
        TokenFluids.Spec steam = new TokenFluids.Spec("steam", "fluid.tftest.steam", "Steam", "tftest:block/steam",
                0xFFEEEEEE, 400, -100, 200, true);
        // Keyed by spec name; the entry is read only after both RegisterEvents have been posted.
        Map<String, RegistryObject<Fluid>> fluids = TokenFluids.register("tftest", List.of(steam));
        TokenFluidsClient.install();
        bus.post(new RegisterEvent(Registries.FLUID));
        bus.post(new RegisterEvent(NeoForgeRegistries.Keys.FLUID_TYPES));

        Fluid fluid = fluids.get("steam").get();
        assertSame(fluid, BuiltInRegistries.FLUID.getValue(Identifier.parse("tftest:steam")));
        assertSame(fluid.getFluidType(), NeoForgeRegistries.FLUID_TYPES.getValue(Identifier.parse("tftest:steam")));
        assertEquals(-100, fluid.getFluidType().getDensity());
        // isToken is true for the registered fluid and false for the game's empty fluid.
        assertTrue(TokenFluids.isToken(fluid));
        assertFalse(TokenFluids.isToken(Fluids.EMPTY));
        // specOf returns the very Spec instance that was registered, and null for a fluid that is
        // not a token.
        assertSame(steam, TokenFluids.specOf(fluid));
        assertNull(TokenFluids.specOf(Fluids.EMPTY));
        // Items.AIR as the bucket means the token fluid has no bucket item.
        assertSame(Items.AIR, fluid.getBucket());

        // Posting the model event after install() lets the installed listener add the steam model,
        // whose still texture and tint come from the spec.
        FluidModel.Unbaked model = bus.post(new RegisterFluidModelsEvent()).getModels().get(fluid);
        assertEquals(Identifier.parse("tftest:block/steam"), model.stillMaterial().texture());
        assertEquals(0xFFEEEEEE, model.tintSource().color(fluid.defaultFluidState()));
    }
}
