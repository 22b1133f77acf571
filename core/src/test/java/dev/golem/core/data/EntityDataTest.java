/*
 * Tests EntityData slots stored as NeoForge attachments on entities, their one-time seeding from a
 * legacy sub-tag, and CompatEntity's hooks for synched data, saving and loading. stats builds a
 * slot whose Stats value writes and reads one "level" int, reading 0 when it is absent. The slot
 * is registered by posting RegisterEvent for attachment types on the shared Game bus. Entities
 * round-trip through Entities.saveToTag and loadFromTag.
 */
package dev.golem.core.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.golem.core.Ids;
import dev.golem.core.registry.Entities;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.Test;

class EntityDataTest {
    static final class Stats {
        int level;
    }

    /** An entity built on the Compat base, with one synched value and one saved field. */
    static final class Marker extends CompatEntity {
        static final EntityDataAccessor<Integer> POWER = new EntityDataAccessor<>(90);
        int saved;

        Marker(Level level) {
            super(EntityType.PHANTOM, level);
        }

        @Override
        protected void defineData(SynchedData data) {
            // POWER starts at 4, which power() reads back on a new Marker.
            data.define(POWER, 4);
        }

        @Override
        protected void saveData(DataOut out) {
            out.putInt("Saved", saved);
        }

        @Override
        protected void loadData(DataIn in) {
            // A missing key reads as -1, so a load without saved data is told apart from a saved
            // 0.
            saved = in.getIntOr("Saved", -1);
        }

        int power() {
            return entityData.get(POWER);
        }
    }

    private static final Level LEVEL = new Level(Level.OVERWORLD, false);

    private static EntityData<Stats> stats(String namespace, Class<? extends Entity> holder) {
        return EntityData.of(namespace, "stats", holder, Stats::new,
                (value, out) -> out.putInt("level", value.level), (value, in) -> value.level = in.getIntOr("level", 0));
    }

    @Test
    void slotIsRegisteredAsAttachmentAndSavedWithTheEntity() {
        EntityData<Stats> stats = stats("entitydatatest", Entity.class);
        // Posting this registers the slot as an attachment type under entitydatatest:stats.
        Game.bus().post(new RegisterEvent(NeoForgeRegistries.Keys.ATTACHMENT_TYPES));
        assertTrue(NeoForgeRegistries.ATTACHMENT_TYPES.containsKey(Ids.of("entitydatatest", "stats")));

        Entity entity = new Entity(EntityType.PHANTOM, LEVEL);
        // has stays false until the first get, which creates a Stats through Stats::new.
        assertFalse(stats.has(entity));
        stats.get(entity).level = 7;
        assertTrue(stats.has(entity));
        Entity loaded = new Entity(EntityType.PHANTOM, LEVEL);
        // The attachment is saved with the entity and restored on the new one, so level 7 carries
        // over.
        Entities.loadFromTag(loaded, Entities.saveToTag(entity));
        assertEquals(7, stats.get(loaded).level);
    }

    @Test
    void legacySubTagSeedsOnlyTheHolderClassAndOnlyOnce() {
        // migrateFrom names the legacy sub-tag "OldStats" that seeds this slot.
        EntityData<Stats> stats = stats("entitydatatest_legacy", Marker.class).migrateFrom("OldStats");
        TagValueOutput legacy = TagValueOutput.createWithoutContext(ProblemReporter.DISCARDING);
        legacy.child("OldStats").putInt("level", 3);
        DataIn data = new ValueDataIn(TagValueInput.create(ProblemReporter.DISCARDING,
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY), legacy.buildResult()));

        Entity other = new Entity(EntityType.PHANTOM, LEVEL);
        // A plain Entity is not a Marker, the slot's holder class, so nothing is seeded.
        EntityData.migrateLegacy(other, data);
        assertFalse(stats.has(other));
        Marker marker = new Marker(LEVEL);
        EntityData.migrateLegacy(marker, data);
        assertEquals(3, stats.get(marker).level);
        stats.get(marker).level = 9;
        // A second migration finds the slot already present and leaves the 9 in place.
        EntityData.migrateLegacy(marker, data);
        assertEquals(9, stats.get(marker).level);
    }

    @Test
    void compatEntityHooksDefineSaveAndLoadItsData() {
        Marker marker = new Marker(LEVEL);
        assertEquals(4, marker.power());
        marker.saved = 12;
        Marker loaded = new Marker(LEVEL);
        // saveData and loadData run inside the normal tag round trip, carrying saved = 12.
        Entities.loadFromTag(loaded, Entities.saveToTag(marker));
        assertEquals(12, loaded.saved);
    }
}
