package net.milkbowl.vault.economy;

// Stand-in for Vault's answer to an economy transaction.
public class EconomyResponse {
	final boolean success;

	public EconomyResponse(boolean success) {
		this.success = success;
	}

	public boolean transactionSuccess() {
		return success;
	}
}
