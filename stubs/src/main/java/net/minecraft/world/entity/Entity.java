// Stand-in for Minecraft 26.1: net.minecraft.world.entity.Entity, only what Golem Core uses.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/** An entity that keeps its type, level, ids, position and tags; it does not simulate. */
public class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private final Set<String> tags = new LinkedHashSet<>();
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The entity's own tag set; changes to it stay. */
    public Set<String> getTags() {
        return tags;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    /** Writes position, UUID and tags; the type id is left out. */
    public void saveWithoutId(TagValueOutput output) {
        output.putDouble("X", x);
        output.putDouble("Y", y);
        output.putDouble("Z", z);
        output.putString("UUID", uuid.toString());
        output.store("Tags", Codec.STRING.listOf(), List.copyOf(tags));
    }

    public void load(TagValueInput input) {
        setPos(input.getDoubleOr("X", x), input.getDoubleOr("Y", y), input.getDoubleOr("Z", z));
        uuid = UUID.fromString(input.getStringOr("UUID", uuid.toString()));
        input.read("Tags", Codec.STRING.listOf()).ifPresent(read -> {
            tags.clear();
            tags.addAll(read);
        });
    }
}
