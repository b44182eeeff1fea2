/*
 * Gives each player a brush mode and a two-point box selection, both stored as player metadata
 * under keys starting with "Brush". The brush (or b) command sets the mode or a point, and runs
 * fill, replace, fill-all and delete over the box between the two points. The block place and
 * break listeners then widen each placement or break according to the mode. Join sets every key to
 * an empty mode and -1 coordinates, so later reads of get(0) find a value. The box commands treat
 * a y of -1 as a point not yet set.
 */
package net.Cyvator.brushes;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin's main class and its own listener, so it keeps no fields and all
 * per-player state lives in metadata.
 */
public class TheBrushesPlugin extends JavaPlugin implements Listener {

	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		// Players who are already online get the same keys as on join.
		for (Player player : getServer().getOnlinePlayers()) {
			// onPlayerJoin reads only the player from the event, so the null join message has no
			// effect here.
			onPlayerJoin(new PlayerJoinEvent(player, null));
		}
	}
	public void onDisable(){

	}
	/**
	 * Returns false, so Bukkit shows the command's usage, in these cases: the name is neither
	 * brush nor b, canUse fails, no argument is given, the argument is unknown or missing its
	 * parameters, or a box command runs while a point's y is -1. Mode subcommands only write
	 * BrushCurrent; the listeners act on it.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if ((cmd.getName().equalsIgnoreCase("brush") || cmd.getName().equalsIgnoreCase("b")) && canUse(sender)) {
			if (args.length == 0 || args[0]==null) {
				return false;
			}
			if (args[0].equalsIgnoreCase("drop")) {
				sender.sendMessage("Dropper initalized.");
				Player s = (Player)sender;
				s.setMetadata("BrushCurrent", new FixedMetadataValue(this,"Drop"));
				return true;
			}else if (args[0].equalsIgnoreCase("reset")) {
				sender.sendMessage("Brushes reset.");
				Player s = (Player)sender;
				s.setMetadata("BrushCurrent", new FixedMetadataValue(this,""));
				return true;
			}else if (args[0].equalsIgnoreCase("big")) {
				sender.sendMessage("Big brush initalized.");
				Player s = (Player) sender;
				s.setMetadata("BrushCurrent", new FixedMetadataValue(this,"Big"));
				return true;
			}else if (args[0].equalsIgnoreCase("select")) {
				sender.sendMessage("Selection enabled.");
				Player s = (Player) sender;
				s.setMetadata("BrushCurrent", new FixedMetadataValue(this,"Select"));
				// Only the y keys are reset to -1, which is enough, because the box commands test
				// y alone to decide whether a point is set; old x and z values stay.
				s.setMetadata("BrushSel1y", new FixedMetadataValue(this,-1));
				s.setMetadata("BrushSel2y", new FixedMetadataValue(this,-1));
				return true;
			}else if (args[0].equalsIgnoreCase("select-player") && args.length > 1 && args[1] != null) {
				Player s = (Player) sender;
				s.setMetadata("BrushCurrent", new FixedMetadataValue(this,""));
				// The point is taken from the block the player stands in. A point that is not a
				// number gets the usage reply; any other number than 1 or 2 changes nothing but
				// still returns true.
				try {
					Integer.valueOf(args[1]);
				} catch (NumberFormatException e) {
					return false;
				}
				// The argument is parsed again for each comparison. == unboxes the Integer against
				// the int literal, so the test is numeric.
				if (Integer.valueOf(args[1]) == 1) {
					s.setMetadata("BrushSel1y", new FixedMetadataValue(this,s.getLocation().getBlockY()));
					s.setMetadata("BrushSel1x", new FixedMetadataValue(this,s.getLocation().getBlockX()));
					s.setMetadata("BrushSel1z", new FixedMetadataValue(this,s.getLocation().getBlockZ()));
					sender.sendMessage("Selected point " + args[1]);
				}else if (Integer.valueOf(args[1]) == 2) {
					s.setMetadata("BrushSel2y", new FixedMetadataValue(this,s.getLocation().getBlockY()));
					s.setMetadata("BrushSel2x", new FixedMetadataValue(this,s.getLocation().getBlockX()));
					s.setMetadata("BrushSel2z", new FixedMetadataValue(this,s.getLocation().getBlockZ()));
					sender.sendMessage("Selected point " + args[1]);
				}
				return true;
			}else if (args[0].equalsIgnoreCase("deselect")) {
				sender.sendMessage("Selection cancelled!");
				Player s = (Player) sender;
				s.setMetadata("BrushCurrent", new FixedMetadataValue(this,""));
				s.setMetadata("BrushSel1y", new FixedMetadataValue(this,-1));
				s.setMetadata("BrushSel2y", new FixedMetadataValue(this,-1));
				return true;
			}else if (args[0].equalsIgnoreCase("fill") && args.length > 1 && args[1] != null) {
				sender.sendMessage("Filling...");
				Player s = (Player) sender;
				// Both points need a y other than -1. If not, control falls to the final return
				// false after "Filling..." has already been sent.
				if (s.getMetadata("BrushSel1y").get(0).asInt() != -1 && s.getMetadata("BrushSel2y").get(0).asInt() != -1) {
					World world = s.getWorld();
					Block nblock;
					int listx[] = {s.getMetadata("BrushSel1x").get(0).asInt(),s.getMetadata("BrushSel2x").get(0).asInt()};
					int listy[] = {s.getMetadata("BrushSel1y").get(0).asInt(),s.getMetadata("BrushSel2y").get(0).asInt()};
					int listz[] = {s.getMetadata("BrushSel1z").get(0).asInt(),s.getMetadata("BrushSel2z").get(0).asInt()};
					// Sorting each two-element array puts the smaller coordinate first, so the
					// inclusive loops run from min to max whatever order the points were picked
					// in. Example: points at x=5 and x=2 give {2,5}, covering x 2, 3, 4 and 5.
					Arrays.sort(listx);
					Arrays.sort(listy);
					Arrays.sort(listz);
					for (int x = listx[0]; x <= listx[1]; x++) {
						for (int y = listy[0]; y <= listy[1]; y++) {
							for (int z = listz[0]; z <= listz[1]; z++) {
								// Only air (id 0) is filled; blocks already present keep their
								// type. The target id is parsed from args[1] for each block
								// written.
								if (world.getBlockTypeIdAt(x,y,z) == 0) {
									nblock = world.getBlockAt(x,y,z);
									nblock.setTypeId(Integer.valueOf(args[1]));
								}
							}
						}
					}
					// Clearing the mode after a box command also turns off Select, so the
					// selection tool stops recording points until select is run again.
					s.setMetadata("BrushCurrent", new FixedMetadataValue(this,""));
					return true;
				}
			}else if (args[0].equalsIgnoreCase("replace") && args.length > 2 && args[1] != null && args[2] != null) {
				sender.sendMessage("Replacing...");
				Player s = (Player) sender;
				if (s.getMetadata("BrushSel1y").get(0).asInt() != -1 && s.getMetadata("BrushSel2y").get(0).asInt() != -1) {
					World world = s.getWorld();
					Block nblock;
					int listx[] = {s.getMetadata("BrushSel1x").get(0).asInt(),s.getMetadata("BrushSel2x").get(0).asInt()};
					int listy[] = {s.getMetadata("BrushSel1y").get(0).asInt(),s.getMetadata("BrushSel2y").get(0).asInt()};
					int listz[] = {s.getMetadata("BrushSel1z").get(0).asInt(),s.getMetadata("BrushSel2z").get(0).asInt()};
					Arrays.sort(listx);
					Arrays.sort(listy);
					Arrays.sort(listz);
					for (int x = listx[0]; x <= listx[1]; x++) {
						for (int y = listy[0]; y <= listy[1]; y++) {
							for (int z = listz[0]; z <= listz[1]; z++) {
								// The unboxed parsed id is compared numerically with each block's
								// type. Only blocks of type args[1] become type args[2].
								if (world.getBlockTypeIdAt(x,y,z) == Integer.valueOf(args[1])) {
									nblock = world.getBlockAt(x,y,z);
									nblock.setTypeId(Integer.valueOf(args[2]));
								}
							}
						}
					}
					s.setMetadata("BrushCurrent", new FixedMetadataValue(this,""));
					return true;
				}
			}else if (args[0].equalsIgnoreCase("fill-all") && args.length > 1 && args[1] != null) {
				sender.sendMessage("Filling...");
				Player s = (Player) sender;
				if (s.getMetadata("BrushSel1y").get(0).asInt() != -1 && s.getMetadata("BrushSel2y").get(0).asInt() != -1) {
					World world = s.getWorld();
					Block nblock;
					int listx[] = {s.getMetadata("BrushSel1x").get(0).asInt(),s.getMetadata("BrushSel2x").get(0).asInt()};
					int listy[] = {s.getMetadata("BrushSel1y").get(0).asInt(),s.getMetadata("BrushSel2y").get(0).asInt()};
					int listz[] = {s.getMetadata("BrushSel1z").get(0).asInt(),s.getMetadata("BrushSel2z").get(0).asInt()};
					Arrays.sort(listx);
					Arrays.sort(listy);
					Arrays.sort(listz);
					for (int x = listx[0]; x <= listx[1]; x++) {
						for (int y = listy[0]; y <= listy[1]; y++) {
							for (int z = listz[0]; z <= listz[1]; z++) {
								// fill-all overwrites every block in the box, air or not.
								nblock = world.getBlockAt(x,y,z);
								nblock.setTypeId(Integer.valueOf(args[1]));
							}
						}
					}
					s.setMetadata("BrushCurrent", new FixedMetadataValue(this,""));
					return true;
				}
			}else if (args[0].equalsIgnoreCase("delete")) {
				sender.sendMessage("Deleting...");
				Player s = (Player) sender;
				if (s.getMetadata("BrushSel1y").get(0).asInt() != -1 && s.getMetadata("BrushSel2y").get(0).asInt() != -1) {
					World world = s.getWorld();
					Block nblock;
					int listx[] = {s.getMetadata("BrushSel1x").get(0).asInt(),s.getMetadata("BrushSel2x").get(0).asInt()};
					int listy[] = {s.getMetadata("BrushSel1y").get(0).asInt(),s.getMetadata("BrushSel2y").get(0).asInt()};
					int listz[] = {s.getMetadata("BrushSel1z").get(0).asInt(),s.getMetadata("BrushSel2z").get(0).asInt()};
					Arrays.sort(listx);
					Arrays.sort(listy);
					Arrays.sort(listz);
					for (int x = listx[0]; x <= listx[1]; x++) {
						for (int y = listy[0]; y <= listy[1]; y++) {
							for (int z = listz[0]; z <= listz[1]; z++) {
								// delete turns every non-air block in the box into air; air is
								// skipped.
								if (world.getBlockTypeIdAt(x,y,z) != 0) {
									nblock = world.getBlockAt(x,y,z);
									nblock.setTypeId(0);
								}
							}
						}
					}
					s.setMetadata("BrushCurrent", new FixedMetadataValue(this,""));
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * True only for a Player holding brushes.basic. The console and other senders get false, so
	 * the Player casts in onCommand only ever see players.
	 */
	public boolean canUse(CommandSender sender){
		if(sender instanceof Player) {
			if (sender.hasPermission("brushes.basic")) {
				return true;
			}else {
				return false;
			}
		}else{
			return false;
		}
	}
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent evt) {
        // Writes all seven keys with this plugin as owner. The other handlers call get(0) on these
        // lists and so depend on this having run for the player.
        final Player player = evt.getPlayer();
        player.setMetadata("BrushCurrent", new FixedMetadataValue(this,""));
        player.setMetadata("BrushSel1x", new FixedMetadataValue(this,-1));
        player.setMetadata("BrushSel2x", new FixedMetadataValue(this,-1));
        player.setMetadata("BrushSel1y", new FixedMetadataValue(this,-1));
        player.setMetadata("BrushSel2y", new FixedMetadataValue(this,-1));
        player.setMetadata("BrushSel1z", new FixedMetadataValue(this,-1));
        player.setMetadata("BrushSel2z", new FixedMetadataValue(this,-1));
    }
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
	  Player p = event.getPlayer();
      Block block = event.getBlock();
      Block newBlock;
      // The placed block already holds its new type, so Id is the type just placed.
      int Id = block.getTypeId();
      int y = block.getY();
      int x = block.getX();
      int z = block.getZ();
      if (p.getMetadata("BrushCurrent").get(0).asString().equals("Drop")) {
    	  // Drop: from one below the placed block, copies its type downward through air until it
    	  // meets a non-air block or y reaches 0; y 0 itself is never filled. Example: placed at
    	  // y=64 above air down to stone at 60, this fills 63, 62 and 61.
    	  y = y - 1;
    	  while (y > 0 && event.getPlayer().getWorld().getBlockTypeIdAt(x,y,z) == 0) {
    		  newBlock = event.getPlayer().getWorld().getBlockAt(x,y,z);
    		  newBlock.setTypeId(Id);
    		  y = y - 1;
    	  }
      }else if (p.getMetadata("BrushCurrent").get(0).asString().equals("Big")) {
    	  // Big: each of the six face neighbours gets the placed type, but only where it is air.
    	  if (event.getPlayer().getWorld().getBlockTypeIdAt(x + 1,y,z) == 0) {
    		  newBlock = event.getPlayer().getWorld().getBlockAt(x + 1,y,z);
    		  newBlock.setTypeId(Id);
    	  }
    	  if (event.getPlayer().getWorld().getBlockTypeIdAt(x,y + 1,z) == 0) {
    		  newBlock = event.getPlayer().getWorld().getBlockAt(x,y + 1,z);
    		  newBlock.setTypeId(Id);
    	  }
    	  if (event.getPlayer().getWorld().getBlockTypeIdAt(x,y,z + 1) == 0) {
    		  newBlock = event.getPlayer().getWorld().getBlockAt(x,y,z + 1);
    		  newBlock.setTypeId(Id);
    	  }
    	  if (event.getPlayer().getWorld().getBlockTypeIdAt(x - 1,y,z) == 0) {
    		  newBlock = event.getPlayer().getWorld().getBlockAt(x - 1,y,z);
    		  newBlock.setTypeId(Id);
    	  }
    	  if (event.getPlayer().getWorld().getBlockTypeIdAt(x,y - 1,z) == 0) {
    		  newBlock = event.getPlayer().getWorld().getBlockAt(x,y - 1,z);
    		  newBlock.setTypeId(Id);
    	  }
    	  if (event.getPlayer().getWorld().getBlockTypeIdAt(x,y,z - 1) == 0) {
    		  newBlock = event.getPlayer().getWorld().getBlockAt(x,y,z - 1);
    		  newBlock.setTypeId(Id);
    	  }
      }
	}
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
	  	Block block = event.getBlock();
	  	Location loc = block.getLocation();
	  	Block newBlock;
	  	// The break event fires before removal, so the block still holds the type being broken.
	  	int Id = block.getTypeId();
	  	Player p = event.getPlayer();
	  	int x = loc.getBlockX();
	  	int y = loc.getBlockY();
	  	int z = loc.getBlockZ();
	  	if (p.getMetadata("BrushCurrent").get(0).asString().equals("Drop")) {
	  		y = y - 1;
	  		// Drop: clears the column below while it matches the broken type, stopping at y 0,
	  		// which is not cleared. Example: breaking stone at 70 with stone at 69 and 68 and dirt
	  		// at 67 clears 69 and 68.
	  		while (y != 0 && event.getPlayer().getWorld().getBlockTypeIdAt(x,y,z) == Id) {
	  			newBlock = event.getPlayer().getWorld().getBlockAt(x,y,z);
	  			newBlock.setTypeId(0);
	  			y = y - 1;
	  		}
	  	}else if (p.getMetadata("BrushCurrent").get(0).asString().equals("Big")) {
	  		// Big: clears the block and its six face neighbours to air without checking their
	  		// types.
	  		newBlock = event.getPlayer().getWorld().getBlockAt(x,y,z);
  			newBlock.setTypeId(0);
	  		newBlock = event.getPlayer().getWorld().getBlockAt(x + 1,y,z);
  			newBlock.setTypeId(0);
  			newBlock = event.getPlayer().getWorld().getBlockAt(x,y + 1,z);
  			newBlock.setTypeId(0);
  			newBlock = event.getPlayer().getWorld().getBlockAt(x,y,z + 1);
  			newBlock.setTypeId(0);
  			newBlock = event.getPlayer().getWorld().getBlockAt(x - 1,y,z);
  			newBlock.setTypeId(0);
  			newBlock = event.getPlayer().getWorld().getBlockAt(x,y - 1,z);
  			newBlock.setTypeId(0);
  			newBlock = event.getPlayer().getWorld().getBlockAt(x,y,z - 1);
  			newBlock.setTypeId(0);
	  	}else if (p.getMetadata("BrushCurrent").get(0).asString().equals("Select") && p.getItemInHand().getTypeId() == 275) {
	  		newBlock = event.getPlayer().getWorld().getBlockAt(x,y,z);
	  		// Cancels the break so the block stays, writes its own type back to its position,
	  		// then records that position as point 1.
	  		event.setCancelled(true);
	  		newBlock.setTypeId(block.getTypeId());
	  		p.setMetadata("BrushSel1x", new FixedMetadataValue(this,x));
	  		p.setMetadata("BrushSel1y", new FixedMetadataValue(this,y));
	  		p.setMetadata("BrushSel1z", new FixedMetadataValue(this,z));
	  		p.sendMessage("Slection [1] at " + x + ", " + y + ", " + z + ".");
	  	}
	}
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
	  	// The target block in line of sight, up to 200 blocks away, is looked up on every interact
	  	// event, even when no selection is active.
	  	Location loc = event.getPlayer().getTargetBlock(null, 200).getLocation();
	  	Player p = event.getPlayer();
	  	int x = loc.getBlockX();
	  	int y = loc.getBlockY();
	  	int z = loc.getBlockZ();
	  	if (p.getMetadata("BrushCurrent").get(0).asString().equals("Select") && p.getItemInHand().getTypeId() == 275) {
	  		// Only a right click on a block sets point 2; point 1 comes from the break handler.
	  		if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
	  			p.setMetadata("BrushSel2x", new FixedMetadataValue(this,x));
		  		p.setMetadata("BrushSel2y", new FixedMetadataValue(this,y));
		  		p.setMetadata("BrushSel2z", new FixedMetadataValue(this,z));
		  		p.sendMessage("Slection [2] at " + x + ", " + y + ", " + z + ".");
	  		}
	  	}
	}
	/**
	 * Returns the value of the first entry whose owning plugin has the same description name as
	 * the given plugin, or an empty string when the key has no such entry.
	 */
	public Object getMetadata(Player player, String key, Plugin plugin) {
	    List<MetadataValue> values = player.getMetadata(key);  
	 
	    for (MetadataValue value : values) {
	        if (value.getOwningPlugin().getDescription().getName().equals(plugin.getDescription().getName())) {
	            return value.value();
	        }
	    }
	    return "";
	}
}
