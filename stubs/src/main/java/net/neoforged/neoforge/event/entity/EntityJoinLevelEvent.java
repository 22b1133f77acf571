// Stand-in for NeoForge: net.neoforged.neoforge.event.entity.EntityJoinLevelEvent, only what Golem Core uses.
package net.neoforged.neoforge.event.entity;

public class EntityJoinLevelEvent {
}
