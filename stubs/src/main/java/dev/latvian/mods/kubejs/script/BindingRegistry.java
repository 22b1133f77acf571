// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.script.BindingRegistry, only what Golem Core uses.
package dev.latvian.mods.kubejs.script;

import java.util.LinkedHashMap;
import java.util.Map;

/** The names one script type's scripts can read; keeps what is added. */
public class BindingRegistry {
    private final ScriptType type;
    private final Map<String, Object> bindings = new LinkedHashMap<>();

    public BindingRegistry(ScriptType type) {
        this.type = type;
    }

    public ScriptType type() {
        return type;
    }

    public void add(String name, Object value) {
        bindings.put(name, value);
    }

    public Map<String, Object> bindings() {
        return bindings;
    }
}
