// Stand-in for EMI: dev.emi.emi.api.stack.serializer.EmiIngredientSerializer, only what Golem Core uses.
package dev.emi.emi.api.stack.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;

public interface EmiIngredientSerializer<T extends EmiIngredient> {
    String getType();

    JsonElement serialize(T stack);

    EmiIngredient deserialize(JsonElement element);

    /** The stand-in has no serializers of its own: everything saves as null and loads as empty. */
    static JsonElement getSerialized(EmiIngredient ingredient) {
        return JsonNull.INSTANCE;
    }

    static EmiIngredient getDeserialized(JsonElement element) {
        return EmiStack.EMPTY;
    }
}
