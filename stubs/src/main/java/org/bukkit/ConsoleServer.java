/*
 * Builds a server from the plugin.yml on the class path, creating and enabling its main class,
 * then turns each console line into an action, event or command of the current player, the one who
 * joined last. A join reuses the Player of that name, keeping its messages and permissions.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.block.Banner;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

// Stand-in game server: loads the plug-in that plugin.yml names as a server does (with Vault and an economy for
// "vault BALANCE") and acts the lines of its console for the current player.
public class ConsoleServer extends Server {
	public final JavaPlugin plugin;
	final Map<String, Map<String, Object>> commands;
	public Player player;

	@SuppressWarnings("unchecked")
	public ConsoleServer(String... args) throws ReflectiveOperationException {
		if (args.length == 2 && args[0].equals("vault")) {
			double start = Double.parseDouble(args[1]);
			Map<String, Double> balances = new HashMap<String, Double>();
			// Each player starts at the given balance; a withdrawal that would go below zero fails
			// and changes nothing, so 150 covers one price of 100.
			Economy economy = (player, amount) -> {
				double left = balances.getOrDefault(player.getName(), start) - amount;
				if (left >= 0)
					balances.put(player.getName(), left);
				return new EconomyResponse(left >= 0);
			};
			JavaPlugin vault = new JavaPlugin();
			vault.init("Vault", this);
			servicesManager.register(Economy.class, economy);
			pluginManager.enablePlugin("Vault", vault);
		}
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, this);
		pluginManager.enablePlugin(name, plugin);
	}

	public void run(String line) {
		String[] a = line.trim().split(" +");
		switch (a[0]) {
		case "join" -> {
			player = players.computeIfAbsent(a[1], name -> new Player(name, this));
			player.online = true;
		}
		case "op" -> player.op = true;
		case "perm" -> player.permissions.add(a[1]);
		case "hold" -> player.getInventory().setItemInMainHand(
				a.length > 1 && a[1].equals("air") ? new ItemStack(Material.AIR, 1) : shield(a));
		case "click", "rclick" -> pluginManager.callEvent(new InventoryClickEvent(player, Integer.parseInt(a[1]),
				a[0].equals("click") ? ClickType.LEFT : ClickType.RIGHT));
		case "close" -> player.closeInventory();
		case "quit" -> {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			player.online = false;
		}
		case "look" -> look();
		default -> {
			if (a[0].startsWith("/"))
				command(a[0].substring(1), Arrays.copyOfRange(a, 1, a.length));
			else
				System.out.println("Unknown line: " + line);
		}
		}
	}

	// dispatch to the plug-in that declares the command, and send its usage when the plug-in returns false
	void command(String label, String[] args) {
		if (!commands.containsKey(label))
			System.out.println("Unknown command: " + label);
		else if (!plugin.onCommand(player, new Command(label), label, args))
			player.sendMessage("" + commands.get(label).get("usage"));
	}

	// a shield with the design BASE PATTERN COLOR ..., or a plain one
	ItemStack shield(String[] a) {
		ItemStack shield = new ItemStack(Material.SHIELD, 1);
		if (a.length > 1) {
			BlockStateMeta meta = (BlockStateMeta) shield.getItemMeta();
			Banner banner = meta.getBlockState();
			banner.setBaseColor(DyeColor.valueOf(a[1]));
			for (int i = 2; i + 1 < a.length; i += 2)
				banner.addPattern(new Pattern(DyeColor.valueOf(a[i + 1]), PatternType.valueOf(a[i])));
			meta.setBlockState(banner);
			shield.setItemMeta(meta);
		}
		return shield;
	}

	void look() {
		Inventory open = player.open;
		if (open != null) {
			System.out.println(open.getName());
			for (int i = 0; i < open.getSize(); i++)
				if (open.getItem(i) != null)
					System.out.println(i + " " + open.getItem(i));
		}
		System.out.println("hand " + player.getInventory().getItemInMainHand());
		for (ItemStack item : player.getInventory().items)
			System.out.println("inventory " + item);
	}

	public void stop() {
		pluginManager.disablePlugin(plugin);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		ConsoleServer server = new ConsoleServer(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.run(line);
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
		server.stop();
	}
}
