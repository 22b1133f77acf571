/*
 * Adapts a ComputerComponent to ComputerCraft's dynamic peripheral interface. Method names and
 * indices come from the component's method table. callMethod checks the index, runs the invoker
 * either directly or as a main-thread task, and turns argument errors into Lua errors.
 */
package dev.golem.core.computer;

import dan200.computercraft.api.lua.IArguments;
import dan200.computercraft.api.lua.ILuaContext;
import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.MethodResult;
import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IDynamicPeripheral;
import dan200.computercraft.api.peripheral.IPeripheral;

import org.jspecify.annotations.Nullable;

/** One ComputerCraft peripheral backed by a computer component. */
public class ComputerCraftPeripheral implements IDynamicPeripheral {
	private final ComputerComponent component;
	private final ComponentMethods methods;

	protected ComputerCraftPeripheral(ComputerComponent component) {
		this.component = component;
		// The table is taken once, and the indices ComputerCraft passes to callMethod refer to its
		// order.
		this.methods = component.methods();
	}

	static @Nullable IPeripheral of(@Nullable ComputerComponent component) {
		if (component == null) return null;
		return new ComputerCraftPeripheral(component);
	}

	public final ComputerComponent component() {
		return component;
	}

	@Override
	public String[] getMethodNames() {
		return methods.names();
	}

	@Override
	public MethodResult callMethod(IComputerAccess computer, ILuaContext context, int method, IArguments arguments)
			throws LuaException {
		// Checked here because ComponentMethods does no bounds check of its own.
		if (method < 0 || method >= methods.size()) {
			throw new LuaException("No such method");
		}
		Object[] raw = arguments.getAll();
		if (methods.mainThread(method)) {
			// On this path the raw arguments are coerced and invoked inside the main-thread task,
			// not on the calling thread.
			return context.executeMainThreadTask(() -> call(method, raw));
		}
		Object[] values = call(method, raw);
		// A null result becomes an empty MethodResult.
		return values == null ? MethodResult.of() : MethodResult.of(values);
	}

	private @Nullable Object[] call(int method, Object[] arguments) throws LuaException {
		try {
			return methods.call(component, method, arguments);
		} catch (IllegalArgumentException e) {
			throw new LuaException(e.getMessage());
		}
	}

	@Override
	public String getType() {
		return component.type();
	}

	@Override
	public Object getTarget() {
		return component.target();
	}

	@Override
	public final boolean equals(@Nullable IPeripheral other) {
		// Two wrappers are equal when their components have the same target instance and equal
		// types, even if the component objects differ.
		return other instanceof ComputerCraftPeripheral peripheral
				&& peripheral.component.target() == component.target()
				&& peripheral.component.type().equals(component.type());
	}
}
