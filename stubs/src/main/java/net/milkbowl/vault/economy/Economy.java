package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

// Stand-in for Vault's economy service.
public interface Economy {
	EconomyResponse withdrawPlayer(Player player, double amount);
}
