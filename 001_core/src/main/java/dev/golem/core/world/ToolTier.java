package dev.golem.core.world;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import org.jspecify.annotations.Nullable;

/**
 * A tool tier: harvest level, durability, mining speed, attack damage bonus,
 * enchantability and an optional repair item tag.
 *
 * <p>The repair tag may be supplied lazily; it is resolved on first use and cached.
 */
public final class ToolTier {
    private final int level;
    private final int uses;
    private final float speed;
    private final float attackDamageBonus;
    private final int enchantability;
    private final Supplier<@Nullable TagKey<Item>> repairItems;
    /**
     * Volatile and written after repairTag, so a thread that sees true also sees the resolved tag.
     * This makes the double-checked read in repairItems() valid.
     */
    private volatile boolean repairResolved;
    private @Nullable TagKey<Item> repairTag;

    public ToolTier(int level, int uses, float speed, float attackDamageBonus, int enchantability,
            @Nullable TagKey<Item> repairItems) {
        // A fixed tag, including null, is wrapped as a constant supplier.
        this(level, uses, speed, attackDamageBonus, enchantability, () -> repairItems, true);
    }

    // The trailing flag only tells this constructor apart from the public one.
    private ToolTier(int level, int uses, float speed, float attackDamageBonus, int enchantability,
            Supplier<@Nullable TagKey<Item>> repairItems, boolean unused) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.attackDamageBonus = attackDamageBonus;
        this.enchantability = enchantability;
        // The supplier must be non-null, though it may return null.
        this.repairItems = Objects.requireNonNull(repairItems);
    }

    /** A tier whose repair tag is supplied lazily. */
    public static ToolTier of(int level, int uses, float speed, float attackDamageBonus, int enchantability,
            Supplier<@Nullable TagKey<Item>> repairItems) {
        return new ToolTier(level, uses, speed, attackDamageBonus, enchantability, repairItems, true);
    }

    public int level() {
        return level;
    }

    public int uses() {
        return uses;
    }

    public float speed() {
        return speed;
    }

    public float attackDamageBonus() {
        return attackDamageBonus;
    }

    public int enchantability() {
        return enchantability;
    }

    /** The repair item tag, resolved once from its supplier; may be {@code null}. */
    public @Nullable TagKey<Item> repairItems() {
        // The supplier runs at most once. A null result is cached as well.
        if (!repairResolved) {
            synchronized (this) {
                if (!repairResolved) {
                    repairTag = repairItems.get();
                    repairResolved = true;
                }
            }
        }
        return repairTag;
    }

    @Override
    public boolean equals(Object o) {
        // Resolves the repair tag on both tiers, so comparing or hashing can run a lazy supplier.
        // Float.compare treats NaN as equal to itself and keeps 0.0 and -0.0 apart.
        return this == o || o instanceof ToolTier other && (level == other.level && uses == other.uses
                && Float.compare(speed, other.speed) == 0
                && Float.compare(attackDamageBonus, other.attackDamageBonus) == 0
                && enchantability == other.enchantability && Objects.equals(repairItems(), other.repairItems()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(level, uses, speed, attackDamageBonus, enchantability, repairItems());
    }

    @Override
    public String toString() {
        return "ToolTier[level=" + level + ", uses=" + uses + ", speed=" + speed + ", attackDamageBonus="
                + attackDamageBonus + ", enchantability=" + enchantability + ", repairItems=" + repairItems() + "]";
    }
}
