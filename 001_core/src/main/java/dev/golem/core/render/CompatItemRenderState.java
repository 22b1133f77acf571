package dev.golem.core.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * Item render state wrapping vanilla's {@link ItemStackRenderState}.
 *
 * <p>{@link #extract} resolves the item model into the wrapped state and records the display context and
 * derived values alongside it.
 */
public final class CompatItemRenderState {
	/**
	 * Package-private so other renderers in this package can submit the resolved vanilla state
	 * directly.
	 */
	final ItemStackRenderState delegate = new ItemStackRenderState();

	private boolean gui3d;
	private ItemDisplayContext displayContext = ItemDisplayContext.NONE;
	private float droppedItemYOffset;

	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	/**
	 * Whether the extracted item model uses block lighting.
	 */
	public boolean isGui3d() {
		return gui3d;
	}

	/** Reset to the empty-item state for reuse. */
	public void clear() {
		// Derived fields are reset together with the delegate, so no value from an earlier item
		// outlives a clear.
		gui3d = false;
		displayContext = ItemDisplayContext.NONE;
		droppedItemYOffset = 0f;
		delegate.clear();
	}

	/**
	 * Resolve {@code stack}'s item model into the delegate with the game's item model resolver.
	 * Falls back to the empty state for a null/empty stack.
	 */
	public void extract(@Nullable Level level, @Nullable ItemStack stack, ItemDisplayContext displayContext) {
		if (stack == null || stack.isEmpty()) {
			clear();
			return;
		}
		// Resolves with no owner entity and a seed of 0, so the same stack and context resolve
		// identically on every call.
		Minecraft.getInstance().getItemModelResolver().updateForTopItem(delegate, stack, displayContext, level, null, 0);
		this.gui3d = delegate.usesBlockLight();
		// Lifts the model so its lowest point sits at 0.1625. For example, minY -0.0625 gives an
		// offset of 0.225, and minY 0 gives 0.1625.
		this.droppedItemYOffset = (float) (-delegate.getModelBoundingBox().minY + 0.1625);
		this.displayContext = displayContext;
	}

	/**
	 * Vertical offset that places the extracted model's bottom at 0.1625.
	 */
	public float droppedItemYOffset() {
		return droppedItemYOffset;
	}
}
