package dev.golem.core.dejson;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The block-state facts blockstate/multipart generation needs from a live block, in one place: blocks of a
 * namespace, a block by id, a state's property values, and a dispatch's coverage of every state.
 */
public final class BlockStates {
	private BlockStates() {
	}

	/** Every block whose id lives in {@code namespace}. */
	public static List<Block> blocksIn(String namespace) {
		List<Block> out = new ArrayList<>();
		for (Block block : BuiltInRegistries.BLOCK) {
			Identifier id = BuiltInRegistries.BLOCK.getKey(block);
			// Keys are compared exactly, so a namespace differing only in case matches nothing;
			// blocks without a key are skipped.
			if (id != null && id.getNamespace().equals(namespace)) {
				out.add(block);
			}
		}
		return out;
	}

	/** The block registered under {@code id} ({@code namespace:path}), or {@code null} if none (or air). */
	public static Block block(String id) {
		Block resolved = BuiltInRegistries.BLOCK.getValue(Ids.parse(id));
		// The block registry falls back to air for an unknown id, so air is reported as none; an
		// id that names air itself also yields null.
		return resolved == null || resolved == Blocks.AIR ? null : resolved;
	}

	/** A state's property values by name — the match tuple its dispatches answer. */
	public static Map<String, String> properties(BlockState state) {
		// Insertion order follows the state's property order, so the description built from it
		// keeps the same order from one run to the next.
		Map<String, String> out = new LinkedHashMap<>();
		for (Property<?> property : state.getProperties()) {
			out.put(property.getName(), valueName(property, state));
		}
		return out;
	}

	/** The block's states no dispatch covers — empty means the dispatch routes every state. */
	public static List<String> uncovered(Block block, Dispatch dispatch) {
		List<String> missing = new ArrayList<>();
		// Every combination is visited; for example, two boolean properties and a four-value
		// facing give 2 × 2 × 4 = 16 states.
		for (BlockState state : block.getStateDefinition().getPossibleStates()) {
			Map<String, String> values = properties(state);
			if (!dispatch.covers(values)) {
				missing.add(describe(values));
			}
		}
		return missing;
	}

	/**
	 * The dispatch's properties the block does not actually define — a dispatch matching on a property the block
	 * lacks could never apply.
	 */
	public static List<String> unknownProperties(Block block, Dispatch dispatch) {
		List<String> unknown = new ArrayList<>();
		for (String property : dispatch.properties()) {
			if (block.getStateDefinition().getProperty(property) == null) {
				unknown.add(property);
			}
		}
		return unknown;
	}

	/** Every state of {@code block} as a property-name-to-value map. */
	public static List<Map<String, String>> allStates(Block block) {
		List<Map<String, String>> out = new ArrayList<>();
		for (BlockState state : block.getStateDefinition().getPossibleStates()) {
			out.add(properties(state));
		}
		return out;
	}

	private static String describe(Map<String, String> values) {
		StringBuilder sb = new StringBuilder();
		values.forEach((name, value) -> {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(name).append('=').append(value);
		});
		// A block with no properties has exactly one state with an empty map, which shows as this
		// placeholder.
		return sb.length() == 0 ? "<no properties>" : sb.toString();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static String valueName(Property<?> property, BlockState state) {
		// The raw type lets the value read from the state go back into the same property's getName
		// without a wildcard capture mismatch.
		Property raw = property;
		return raw.getName(state.getValue(raw));
	}
}
