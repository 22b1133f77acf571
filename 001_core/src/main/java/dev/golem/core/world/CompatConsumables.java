package dev.golem.core.world;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.consume_effects.ApplyStatusEffectsConsumeEffect;

/** Food and use-remainder helpers for item properties. */
public final class CompatConsumables {
    private CompatConsumables() {}

    /** Standard-speed food with status effects applied on eat. */
    public static Item.Properties food(Item.Properties properties, int nutrition, float saturation,
                                       List<MobEffectInstance> effects) {
        return food(properties, nutrition, saturation, effects, false);
    }

    /** Like {@link #food(Item.Properties, int, float, List)}, but edible even when not hungry. */
    public static Item.Properties foodAlwaysEdible(Item.Properties properties, int nutrition, float saturation,
                                                   List<MobEffectInstance> effects) {
        return food(properties, nutrition, saturation, effects, true);
    }

    private static Item.Properties food(Item.Properties properties, int nutrition, float saturation,
                                        List<MobEffectInstance> effects, boolean alwaysEdible) {
        Consumable.Builder consumable = Consumables.defaultFood();
        // An empty list adds no consume effect.
        if (!effects.isEmpty()) consumable.onConsume(new ApplyStatusEffectsConsumeEffect(effects));
        // Effects live in the consumable component, not in the food values.
        return properties.food(ItemStacks.food(
            nutrition, saturation, alwaysEdible), consumable.build());
    }

    /** Sets the item left behind after the item is used. */
    public static Item.Properties usingConvertsTo(Item.Properties properties, Item remainder) {
        return properties.usingConvertsTo(remainder);
    }
}
