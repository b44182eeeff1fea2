// Stand-in of the Bukkit API: a plugin, known by its description.
package org.bukkit.plugin;

public interface Plugin {
	PluginDescriptionFile getDescription();
}
