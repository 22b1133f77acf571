// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.script.ScriptType, only what Golem Core uses.
package dev.latvian.mods.kubejs.script;

/** Which scripts: startup, server or client. */
public enum ScriptType implements ScriptTypePredicate, ScriptTypeHolder {
    STARTUP,
    SERVER,
    CLIENT;

    @Override
    public boolean test(ScriptType type) {
        return type == this;
    }

    @Override
    public ScriptType kjs$getScriptType() {
        return this;
    }
}
