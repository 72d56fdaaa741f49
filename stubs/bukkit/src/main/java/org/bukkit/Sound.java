// Stand-in for the Bukkit API: the sounds that the plug-in plays.
package org.bukkit;

public enum Sound {
	ITEM_BREAK, STEP_GRAVEL, DIG_STONE, DIG_WOOD
}
