package dev.golem.example;

import dev.golem.core.world.DataSource;
import dev.golem.core.world.DataSources;
import dev.golem.core.world.EntityLootData;

import java.util.List;

/** The example mod's generated data: one entity loot table, written by a run in datagen mode. */
public final class ExampleData implements DataSources {
    @Override
    public String namespace() {
        return ExampleMod.ID;
    }

    @Override
    public List<? extends DataSource<?>> sources() {
        return List.of(new EntityLootData() {
            @Override
            protected void registerDefaults() {
                register("golem", table(pool(item("minecraft:rotten_flesh", addLooting(false)))));
            }
        });
    }
}
