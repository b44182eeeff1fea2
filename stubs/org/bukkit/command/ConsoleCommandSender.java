// Stand-in of the Bukkit API: the server console as a sender, which holds every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
	public final List<String> messages = new ArrayList<>();

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[console] " + message);
	}
	public boolean hasPermission(String name) {
		return true;
	}
}
