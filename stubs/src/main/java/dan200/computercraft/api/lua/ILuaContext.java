// Stand-in for CC: Tweaked: dan200.computercraft.api.lua.ILuaContext, only what Golem Core uses.
package dan200.computercraft.api.lua;

/** The context of a Lua call. */
public interface ILuaContext {
    /** Queues a task for the main thread; returns its id. */
    long issueMainThreadTask(LuaTask task) throws LuaException;

    /** Runs the task on the main thread and gives back its values; the stand-in runs it in place. */
    default MethodResult executeMainThreadTask(LuaTask task) throws LuaException {
        issueMainThreadTask(task);
        Object[] values = task.execute();
        return values == null ? MethodResult.of() : MethodResult.of(values);
    }
}
