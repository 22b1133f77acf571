// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.event.KubeEvent, only what Golem Core uses.
package dev.latvian.mods.kubejs.event;

/** An event posted to scripts. */
public interface KubeEvent {
}
