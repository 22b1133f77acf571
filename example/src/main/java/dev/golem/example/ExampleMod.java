package dev.golem.example;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemNetwork;
import dev.golem.core.net.GolemPayload;
import dev.golem.core.platform.Lifecycle;
import dev.golem.core.platform.ModEntry;
import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.Registrar;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** A dependent mod's entry, as another mod would write it against Golem Core's public calls. */
public final class ExampleMod implements ModEntry {
    public static final String ID = "example";

    /** A small play-to-client payload. */
    public record Ping(int tick) implements GolemPayload {
        public static final GolemCodec<Ping> CODEC = GolemCodec.of(Ping.class, Ids.of(ID, "ping"),
                (ping, buffer) -> buffer.writeVarInt(ping.tick()), buffer -> new Ping(buffer.readVarInt()));

        @Override
        public Identifier id() {
            return CODEC.id();
        }
    }

    private static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(ID);
    private static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(ID);
    private static final Registrar REGISTRAR = Registrar.of(BLOCKS, ITEMS);

    public static Registrar.Handle<Block> stone;
    public static Registrar.Handle<Item> gem;

    @Override
    public void substitute() {
        System.out.println("[example] phase 1: substitute");
    }

    @Override
    public void declare() {
        System.out.println("[example] phase 2: declare a block, its item, an item and a payload");
        stone = REGISTRAR.simpleBlock("golem_stone", properties -> properties);
        REGISTRAR.blockItem(stone);
        gem = REGISTRAR.simpleItem("golem_gem", properties -> properties.stacksTo(16));
        GolemNetwork.declarePlayToClient(Ping.CODEC);
        GolemNetwork.registerPlayToClient(Ping.CODEC, (ping, context) -> { });
    }

    @Override
    public void registered() {
        System.out.println("[example] phase 3: registered; " + stone.id() + " is " + stone.get());
        Lifecycle.onServerTick(server -> System.out.println("[example] server tick " + server.getTickCount()));
    }
}
