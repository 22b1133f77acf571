// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.script.ScriptTypeHolder, only what Golem Core uses.
package dev.latvian.mods.kubejs.script;

/** Something that belongs to one script type, such as a level or a player. */
public interface ScriptTypeHolder {
    ScriptType kjs$getScriptType();
}
