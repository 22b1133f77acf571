// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.util.RegistryOpsContainer, only what Golem Core uses.
package dev.latvian.mods.kubejs.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

/** The codec ops recipes are read and written with. */
public class RegistryOpsContainer {
    public DynamicOps<JsonElement> json() {
        return JsonOps.INSTANCE;
    }
}
