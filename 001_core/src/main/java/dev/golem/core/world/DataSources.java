package dev.golem.core.world;

import java.util.List;

/**
 * A mod's {@link DataSource data sources}, under one namespace.
 */
public interface DataSources {
	/** The namespace the sources' rows are written under. */
	String namespace();

	/** The sources this mod provides. */
	List<? extends DataSource<?>> sources();
}
