// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.LuaTask, only what Golem Core uses.
package dan200.computercraft.api.lua;

/** Work run on the main thread; its values go back to Lua. */
@FunctionalInterface
public interface LuaTask {
    Object[] execute() throws LuaException;
}
