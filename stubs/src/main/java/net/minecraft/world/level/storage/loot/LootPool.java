// Stand-in for Minecraft 26.1: net.minecraft.world.level.storage.loot.LootPool, only what Golem Core uses.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/** A named pool: each roll picks one entry by weight. */
public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootPoolSingletonContainer> entries;

    private LootPool(String name, NumberProvider rolls, List<LootPoolSingletonContainer> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = List.copyOf(entries);
    }

    public static Builder lootPool() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public NumberProvider getRolls() {
        return rolls;
    }

    public List<LootPoolSingletonContainer> getEntries() {
        return entries;
    }

    /**
     * Only the pool's rolls and its entries' weights decide the picks here. Vanilla also adds
     * bonus rolls scaled by luck, tests the pool's conditions first and applies the pool's
     * functions to each item; this stub has none of these.
     */
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        int total = 0;
        for (LootPoolSingletonContainer entry : entries) {
            total += entry.getWeight();
        }
        if (total <= 0) {
            return;
        }
        for (int roll = rolls.getInt(context); roll > 0; roll--) {
            int pick = context.getRandom().nextInt(total);
            for (LootPoolSingletonContainer entry : entries) {
                pick -= entry.getWeight();
                if (pick < 0) {
                    entry.expand(context, output);
                    break;
                }
            }
        }
    }

    public static class Builder {
        private String name;
        private NumberProvider rolls = ConstantValue.exactly(1);
        private final List<LootPoolSingletonContainer> entries = new ArrayList<>();

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootPoolSingletonContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public LootPool build() {
            return new LootPool(name, rolls, entries);
        }
    }
}
