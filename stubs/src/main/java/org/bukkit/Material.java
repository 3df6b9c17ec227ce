package org.bukkit;

// Stand-in for the game server's item types.
public enum Material {
	SHIELD, BANNER, INK_SACK, SIGN, ARROW, WORKBENCH, WOOL, BARRIER, AIR
}
