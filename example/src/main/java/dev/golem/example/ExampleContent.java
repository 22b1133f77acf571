package dev.golem.example;

import dev.golem.core.dejson.Crafting;
import dev.golem.core.dejson.Dejson;
import dev.golem.core.dejson.Drops;
import dev.golem.core.dejson.Models;
import dev.golem.core.dejson.Tags;
import dev.golem.core.dejson.Variants;

/**
 * The example mod's assets and data stated as code. {@code DejsonMain} runs {@link #declare()} in a plain
 * JVM and writes the JSON tree, or verifies an authored tree against it.
 */
public final class ExampleContent {
    private ExampleContent() {
    }

    static void declare() {
        // golem_stone: a cube_all block model, a one-variant blockstate, and an item model on the block model
        Dejson.block(ExampleMod.ID, "golem_stone")
                .models(Models.cubeAll(ExampleMod.ID + ":block/golem_stone"))
                .states(Variants.simple())
                .blockItem()
                .register();
        Crafting.shaped(ExampleMod.ID, "golem_stone", ExampleMod.ID + ":golem_stone", 4,
                Crafting.rows("##", "##"), "#", "minecraft:cobblestone");
        Drops.self(ExampleMod.ID, "golem_stone");
        Tags.block("minecraft", "mineable/pickaxe", ExampleMod.ID + ":golem_stone");
    }
}
