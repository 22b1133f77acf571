// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.event.EventGroupWrapper, only what Golem Core uses.
package dev.latvian.mods.kubejs.event;

import dev.latvian.mods.kubejs.script.ScriptType;

/** A group as one script type's scripts see it. */
public record EventGroupWrapper(ScriptType type, EventGroup group) {
}
