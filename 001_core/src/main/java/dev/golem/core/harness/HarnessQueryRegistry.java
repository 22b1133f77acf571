package dev.golem.core.harness;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;

/**
 * The registry of query handlers: {@code kind} -> a function that reads from the game and returns a JSON answer.
 */
public final class HarnessQueryRegistry {

  /**
   * Insertion-ordered, so kinds() lists kinds by first registration; re-registering a kind
   * replaces its handler but keeps its position.
   */
  private static final Map<String, BiFunction<Minecraft, JsonObject, JsonObject>> queries = new LinkedHashMap<>();

  private HarnessQueryRegistry() {}

  /** Registers a query handler; a later registration for the same kind replaces the earlier one. */
  public static void register(String kind, BiFunction<Minecraft, JsonObject, JsonObject> query) {
    queries.put(kind, query);
  }

  static BiFunction<Minecraft, JsonObject, JsonObject> get(String kind) {
    // Null for a kind nobody registered.
    return queries.get(kind);
  }

  static Iterable<String> kinds() {
    // A live view of the keys, not a copy.
    return queries.keySet();
  }
}
