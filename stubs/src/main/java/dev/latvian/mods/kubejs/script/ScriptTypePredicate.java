// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.script.ScriptTypePredicate, only what Golem Core uses.
package dev.latvian.mods.kubejs.script;

/** The script types an event handler accepts. */
public interface ScriptTypePredicate {
    /** Startup, server and client scripts. */
    ScriptTypePredicate ALL = type -> true;

    boolean test(ScriptType type);
}
