package dev.golem.core.harness;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;

/**
 * The entry a test harness driving the client calls: it answers queries from the registered
 * handlers and holds keys and mouse buttons, which it installs as the live input state.
 */
public final class Harness {

  private static final Set<Integer> keys = ConcurrentHashMap.newKeySet();
  private static final Set<Integer> buttons = ConcurrentHashMap.newKeySet();

  static {
    HarnessHooks.install(keys::contains, buttons::contains);
  }

  private Harness() {}

  /** Runs the query registered for {@code kind} on the running client; an unknown kind answers with the known kinds. */
  public static JsonObject query(String kind, JsonObject params) {
    BiFunction<Minecraft, JsonObject, JsonObject> query = HarnessQueryRegistry.get(kind);
    if (query != null) {
      return query.apply(Minecraft.getInstance(), params);
    }
    JsonObject answer = new JsonObject();
    answer.addProperty("error", "unknown query kind: " + kind);
    JsonArray kinds = new JsonArray();
    HarnessQueryRegistry.kinds().forEach(kinds::add);
    answer.add("kinds", kinds);
    return answer;
  }

  /** Holds or releases a GLFW key. */
  public static void key(int glfwKey, boolean held) {
    set(keys, glfwKey, held);
  }

  /** Holds or releases a GLFW mouse button. */
  public static void mouse(int button, boolean held) {
    set(buttons, button, held);
  }

  private static void set(Set<Integer> codes, int code, boolean held) {
    if (held) {
      codes.add(code);
    } else {
      codes.remove(code);
    }
  }
}
