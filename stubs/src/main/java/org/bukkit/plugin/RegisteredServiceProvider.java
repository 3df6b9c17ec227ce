package org.bukkit.plugin;

// Stand-in for the game server's registration of a service provider.
public class RegisteredServiceProvider<T> {
	final T provider;

	RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
