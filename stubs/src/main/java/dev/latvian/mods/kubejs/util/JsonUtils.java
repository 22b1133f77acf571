// Stand-in for KubeJS/Rhino: dev.latvian.mods.kubejs.util.JsonUtils, only what Golem Core uses.
package dev.latvian.mods.kubejs.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Wrapper;

import java.util.Map;

public class JsonUtils {
    /** A script value as JSON: maps become objects, iterables and arrays become arrays. */
    public static JsonElement of(Context cx, Object value) {
        Object from = Wrapper.unwrapped(value);
        if (from == null) {
            return JsonNull.INSTANCE;
        } else if (from instanceof JsonElement json) {
            return json;
        } else if (from instanceof Map<?, ?> map) {
            JsonObject object = new JsonObject();
            map.forEach((key, entry) -> object.add(String.valueOf(key), of(cx, entry)));
            return object;
        } else if (from instanceof Iterable<?> values) {
            JsonArray array = new JsonArray();
            values.forEach(entry -> array.add(of(cx, entry)));
            return array;
        } else if (from instanceof Object[] values) {
            JsonArray array = new JsonArray();
            for (Object entry : values) {
                array.add(of(cx, entry));
            }
            return array;
        } else if (from instanceof Number number) {
            return new JsonPrimitive(number);
        } else if (from instanceof Boolean bool) {
            return new JsonPrimitive(bool);
        }
        return new JsonPrimitive(String.valueOf(from));
    }
}
