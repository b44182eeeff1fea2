// Stand-in of the Bukkit API: a value that a plugin attached to something.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
	Object value();

	int asInt();

	String asString();

	Plugin getOwningPlugin();
}
