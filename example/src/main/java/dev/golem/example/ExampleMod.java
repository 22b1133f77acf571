/*
 * Defines the example mod: its blocks, items, menu, payload, data definitions and event hooks,
 * through Golem Core's public calls. The static registers, the component, the entity data and the
 * rule are created when the class loads. The handles stay null until declare() runs. Golem Core
 * calls the three phases in order: substitute, declare, registered. declare() fills the handles
 * and adds the client key, HUD and screen. registered() hooks the tick, attack, damage, loot and
 * spawn listeners, which only work once the registry entries exist.
 */
package dev.golem.example;

import dev.golem.core.Ids;
import dev.golem.core.client.ClientRegistrations;
import dev.golem.core.client.ClientTicks;
import dev.golem.core.client.Hud;
import dev.golem.core.client.KeyMappings;
import dev.golem.core.data.EntityData;
import dev.golem.core.data.GolemComponent;
import dev.golem.core.gui.CompatContainerMenu;
import dev.golem.core.gui.CompatContainerScreen;
import dev.golem.core.gui.Menus;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.platform.ModEntry;
import dev.golem.core.platform.Platform;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;
import dev.golem.core.world.Attacks;
import dev.golem.core.world.ChestLoot;
import dev.golem.core.world.DamageEvents;
import dev.golem.core.world.Spawns;
import dev.golem.core.world.WorldRules;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

import org.lwjgl.glfw.GLFW;

/** A dependent mod's entry, as another mod would write it against Golem Core's public calls. */
public final class ExampleMod implements ModEntry {
    /**
     * A single namespace used for the registers, the payload id, the component, the entity data
     * and ExampleData.
     */
    public static final String ID = "example";

    /** A small play-to-client payload. */
    public record Ping(int tick) implements GolemPayload {
        /**
         * The encoder writes the tick as a VarInt and the decoder reads one VarInt back, so the
         * two must stay in step.
         */
        public static final GolemCodec<Ping> CODEC = GolemCodec.of(Ping.class, Ids.of(ID, "ping"),
                (ping, buffer) -> buffer.writeVarInt(ping.tick()), buffer -> new Ping(buffer.readVarInt()));

        @Override
        public Identifier id() {
            // The id comes from the codec, so the payload and its codec always share one
            // identifier.
            return CODEC.id();
        }
    }

    /** Saved per entity. */
    public static final class Visits {
        /**
         * Starts at 0, the same value the VISITS reader uses when a saved tag has no count.
         */
        public int count;
    }

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    private static final DeferredRegister.MenuTypes MENUS = DeferredRegister.createMenuTypes(ID);
    /**
     * Every declaration in declare() goes through this one registrar, which bundles the three
     * registers.
     */
    private static final Registrar REGISTRAR = Registrar.of(BLOCKS, ITEMS, MENUS);

    public static final GolemComponent<Integer> CHARGE = GolemComponent.integer(ID, "charge");
    /**
     * Visits::new makes the starting value; the writer and reader both use the key count, and the
     * reader falls back to 0.
     */
    public static final EntityData<Visits> VISITS = EntityData.of(ID, "visits", Entity.class, Visits::new,
            (value, out) -> out.putInt("count", value.count), (value, in) -> value.count = in.getIntOr("count", 0));
    public static final WorldRules.IntRule RADIUS = WorldRules.integer("example_radius", 8, 0, 64);

    /**
     * These handles are null until declare() assigns them; code that uses one earlier would hit a
     * null handle.
     */
    public static Registrar.Handle<Block> stone;
    public static Registrar.Handle<Item> gem;
    private static Registrar.Handle<MenuType<Bench>> bench;

    /** A menu and its screen. */
    public static final class Bench extends CompatContainerMenu {
        Bench(int id) {
            // This reads the bench handle, so a Bench can only be built after declare() has
            // registered the menu type.
            super(bench.get(), id);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            // Returning EMPTY means shift-clicking a slot moves nothing.
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            // Always true, so the menu never closes itself on its own check.
            return true;
        }
    }

    public static final class BenchScreen extends CompatContainerScreen<Bench> {
        BenchScreen(Bench menu, Inventory inventory, Component title) {
            super(menu, inventory, title);
        }
    }

    @Override
    public void substitute() {
        System.out.println("[example] phase 1: substitute");
    }

    @Override
    public void declare() {
        System.out.println("[example] phase 2: declare a block, its item, an item and a payload");
        // The block comes first because blockItem needs its handle.
        stone = REGISTRAR.simpleBlock("golem_stone", properties -> properties);
        REGISTRAR.blockItem(stone);
        gem = REGISTRAR.simpleItem("golem_gem", properties -> properties.stacksTo(16));
        GolemNetwork.declarePlayToClient(Ping.CODEC);
        // The client handler has an empty body, so pings that arrive are ignored.
        GolemNetwork.registerPlayToClient(Ping.CODEC, (ping, context) -> { });
        // The factory ignores the inventory and position and builds a Bench from the window id
        // alone.
        bench = REGISTRAR.menu("bench", () -> Menus.typeWithPos((id, inventory, pos) -> new Bench(id)));
        if (Platform.isClient()) {
            KeyMappings.register(ID, "key.example.zoom", GLFW.GLFW_KEY_Z, "controls");
            // The fill covers (2,2) to (42,6), a bar 40 pixels wide and 4 high in the corner of
            // the screen.
            Hud.addLast(ID, "golem_meter", graphics -> graphics.fill(2, 2, 42, 6, 0xFF44AA44));
            ClientRegistrations.screens(screens -> screens.register(bench.get(), BenchScreen::new));
        }
    }

    @Override
    public void registered() {
        // Runs after registration, so stone.get() gives the registered block.
        System.out.println("[example] phase 3: registered; " + stone.id() + " is " + stone.get());
        Lifecycle.onServerTick(server -> System.out.println("[example] server tick " + server.getTickCount()));
        Attacks.onPlayerAttack((player, target) -> System.out.println("[example] attack on entity " + target.getId()));
        // Every hurt amount is doubled; the host sends in 3 and expects 6.
        DamageEvents.onHurt(event -> event.setAmount(event.amount() * 2));
        ChestLoot.inject("minecraft:chests/simple_dungeon", "example_extra", 1, 1, 0,
                List.of(new ChestLoot.Entry(() -> Items.BARRIER, 2, 2, 1)));
        // The predicate is true only for phantoms and false for every other mob type.
        Spawns.onSpawnCheck((mob, level, reason) -> mob.getType() == EntityType.PHANTOM);
        if (Platform.isClient()) {
            ClientTicks.onEndTick(() -> System.out.println("[example] client tick"));
        }
    }
}
