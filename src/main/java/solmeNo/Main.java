package solmeNo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import net.milkbowl.vault.economy.Economy;

import org.apache.commons.io.IOUtils;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Banner;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point and listener. It keeps the public shield list in memory and tracks which
 * players have the shield GUI open.
 */
public class Main extends JavaPlugin implements Listener {
	/**
	 * The public list lives in memory and is written to shields.dat only by onDisable or /shield
	 * save. /shield reload replaces it from disk, so unsaved changes are lost.
	 */
	ArrayList<ItemStack> shields = new ArrayList<ItemStack>();
	/**
	 * An entry is added when /shield opens the GUI. It is removed when that inventory closes or
	 * the player quits.
	 */
	HashMap<Player, ShieldInventory> inventoryOpen = new HashMap<Player, ShieldInventory>();
	FileConfiguration config;
	Economy econ = null;

	public void onEnable() {
		getLogger().info("Opening Custom Shield...");
		// register listener
		getServer().getPluginManager().registerEvents(this, this);

		// create config file
		config = getConfig();
		// Together with saveDefaultConfig, this writes config.yml only when it is absent, so
		// existing settings are kept.
		config.options().copyDefaults(true);
		saveDefaultConfig();

		// Setup economy
		if (!setupEconomy()) {
			// econ stays null here. The GUI then shows the no-economy info text and never charges.
			getLogger().info(config.getString("NoVault"));
		}

		// create plugin folder
		File f = new File("plugins/SolmeNo/players");
		// saveFile writes into this folder, and FileWriter cannot create a file whose parent
		// directory is missing.
		if (!f.exists())
			f.mkdirs();

		// create public shield file
		f = new File("plugins/SolmeNo/shields.dat");
		// The bundled premade list is copied only on first run, so an existing shields.dat is
		// never overwritten.
		if (!f.exists()) {
			copyFile();
		}
		// Cleared first so that calling this again cannot duplicate entries.
		shields.clear();
		shields.addAll(readFile(null));
	}

	public void onDisable() {
		// save and close all the opening inventory; a disabled plugin gets no close event
		getLogger().info("closeing Custom Shield...");
		for (Player p : inventoryOpen.keySet()) {
			saveFile(p.getName(), inventoryOpen.get(p).shieldList);
			p.closeInventory();
		}
		// save the data
		saveFile(null, shields);
	}

	@EventHandler
	// onclick to determent which inventory is the shield inventory
	public void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		// Clicks are cancelled so no item can be moved out of the GUI. The GUI interprets the
		// click instead.
		if (inventoryOpen.containsKey(p) && e.getInventory().getName() == inventoryOpen.get(p).in.getName()) {
			e.setCancelled(true);
			inventoryOpen.get(p).onclick(e);
		}
	}

	@EventHandler
	// save the player's shield list when the inventory is closed
	public void onInventoryCloseEvent(InventoryCloseEvent e) {
		Player p = (Player) e.getPlayer();
		if (inventoryOpen.containsKey(p) && e.getInventory().getName() == inventoryOpen.get(p).in.getName()) {
			// A player's personal list is written to disk here, when the GUI closes, and in onDisable.
			saveFile(p.getName(), inventoryOpen.get(p).shieldList);
			inventoryOpen.remove(p);
		}
	}

	@EventHandler
	// remove the inventory when the player quit
	public void onPlayerQuitEvent(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if (inventoryOpen.containsKey(p)) {
			inventoryOpen.remove(p);
		}
	}

	// change a string of data into a shield item
	public ItemStack stringtoShield(String line) {
		// Line format is the base color, then one "PATTERN COLOR" pair per layer. For example,
		// "RED STRIPE_TOP WHITE" gives a red shield with a white top stripe. Unknown names throw
		// IllegalArgumentException, which readFile catches for each line.
		String[] parts = line.split(" ");
		ItemStack shield = new ItemStack(Material.SHIELD, 1);
		BlockStateMeta bmeta = (BlockStateMeta) shield.getItemMeta();
		Banner banner = (Banner) bmeta.getBlockState();
		banner.setBaseColor(DyeColor.valueOf(parts[0]));
		banner.update();
		// Stopping at length - 1 ignores a trailing token that has no color after it.
		for (int i = 1; i < parts.length - 1; i += 2) {
			banner.addPattern(new Pattern(DyeColor.valueOf(parts[i + 1]), PatternType.valueOf(parts[i])));
			banner.update();
		}
		bmeta.setBlockState(banner);
		shield.setItemMeta(bmeta);
		return shield;
	}

	// change shield data to string
	public String shieldtoString(ItemStack item) {
		// Inverse of stringtoShield. It emits the pattern before the color for each layer, in
		// layer order.
		BlockStateMeta bmeta = (BlockStateMeta) item.getItemMeta();
		Banner banner = (Banner) bmeta.getBlockState();
		String text = banner.getBaseColor().toString();
		for (int i = 0; i < banner.numberOfPatterns(); i++) {
			text += " " + banner.getPattern(i).getPattern().toString();
			text += " " + banner.getPattern(i).getColor().toString();
		}
		return text;
	}

	/**
	 * Returns false only for a non-player sender, another command or an unknown subcommand.
	 * Handled cases return true, even when refused.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// /shield will open the shield set
		if (cmd.getName().equalsIgnoreCase("shield") && sender instanceof Player) {
			Player p = (Player) sender;

			// check's player's permission
			if (!p.hasPermission("shield")) {
				p.sendMessage(config.getString("NoPermission"));
				return true;
			}

			// if the player do not type any command
			else if (args.length == 0) {
				// check if the player is holding shield
				if (p.getInventory().getItemInMainHand().getType() != Material.SHIELD) {
					p.sendMessage(config.getString("NeedShield"));
					return true;
				}
				// open the shield book
				inventoryOpen.put(p, new ShieldInventory(p, this));
				return true;
			}

			// if the player type add or addtopublic
			else if (args[0].equalsIgnoreCase("addtopublic") || args[0].equalsIgnoreCase("add")) {
				// check player's permission
				if ((args[0].equalsIgnoreCase("addtopublic") && !p.hasPermission("shield.addtoPublic"))
						|| (args[0].equalsIgnoreCase("add") && !p.hasPermission("shield.add"))) {
					p.sendMessage(config.getString("NoPermission"));
					return true;
				}

				// check if the player is holding shield
				ItemStack item = p.getInventory().getItemInMainHand();
				if (item.getType() != Material.SHIELD) {
					p.sendMessage(config.getString("NeedShield"));
					return true;
				}

				// check if the shield has banner data
				BlockStateMeta im = (BlockStateMeta) (p.getInventory().getItemInMainHand().getItemMeta());
				// Without a block state the shield has no banner design to store.
				if (!im.hasBlockState()) {
					p.sendMessage(config.getString("NeedPatterns"));
					return true;
				}
				// add the shield to the public shield list
				if (args[0].equalsIgnoreCase("addtopublic")) {
					// This is an in-memory change only; it reaches disk on save or disable.
					shields.add(item.clone());
					p.sendMessage(config.getString("ShieldAdded"));
					return true;
				}
				// add the shield to his own shield list
				else if (args.length == 1) {
					ArrayList<ItemStack> list = readFile(p.getName());
					// Seven is the personal limit. It matches GUI slots 46-52, which sit just
					// before the create button in slot 53.
					if (list.size() >= 7) {
						p.sendMessage(config.getString("ListFull"));
						return true;
					}
					list.add(item);
					saveFile(p.getName(), list);
					p.sendMessage(config.getString("ShieldAdded"));
					return true;
				}

				// add shield to others' shield list
				else {
					// check for permission
					if (!p.hasPermission("shield.addtoPlayer")) {
						p.sendMessage(config.getString("NoPermission"));
						return true;
					}
					// This is null for offline players. containsKey(null) is false, so the file
					// branch uses the name exactly as typed.
					Player target = getServer().getPlayerExact(args[1]);
					// if the target has the shield inventory open
					if (inventoryOpen.containsKey(target)) {
						ShieldInventory si = inventoryOpen.get(target);
						if (si.shieldList.size() >= 7) {
							p.sendMessage(config.getString("ListFull"));
							return true;
						}
						si.shieldList.add(item.clone());
						// Redrawn only in menu mode, so a design in progress is not cleared.
						if (si.menu)
							si.menuUpdate(0);
						p.sendMessage(config.getString("ShieldAdded"));
						target.sendMessage(config.getString("GetShield"));
						return true;
					}
					// add the shield to a player's list and put it in his
					// shield file
					else {
						// Names that resolve outside the players folder give an empty list here,
						// and the save is refused.
						ArrayList<ItemStack> list = readFile(args[1]);
						if (list.size() >= 7) {
							p.sendMessage(config.getString("ListFull"));
							return true;
						}
						list.add(item);
						saveFile(args[1], list);
						p.sendMessage(config.getString("ShieldAdded"));
						if (target != null && target.isOnline()) {
							target.sendMessage(config.getString("GetShield"));
						}
						return true;
					}
				}
			}

			// Reload the global shield list
			else if (args[0].equalsIgnoreCase("reload")) {
				// check for permission
				if (!p.isOp()) {
					p.sendMessage(config.getString("NoPermission"));
					return true;
				}
				shields.clear();
				shields.addAll(readFile(null));
				p.sendMessage("\u00A7aPublic shield list reloaded");
				return true;
			}
			// save the shield list to the file
			else if (args[0].equalsIgnoreCase("save")) {
				// check for permission
				if (!p.isOp()) {
					p.sendMessage(config.getString("NoPermission"));
					return true;
				}
				saveFile(null, shields);
				p.sendMessage("\u00A7aPublic shield list saved");
				return true;
			}
			// reload the configuration file
			else if (args[0].equalsIgnoreCase("reloadConfig")) {
				// check for permission
				if (!p.isOp()) {
					p.sendMessage(config.getString("NoPermission"));
					return true;
				}
				// reloadConfig swaps in a new configuration object, so the cached field must be
				// fetched again.
				reloadConfig();
				config = getConfig();
				p.sendMessage("\u00A7aConfig reloaded");
				return true;
			}

			// changes shield to decorative banner
			else if (args[0].equalsIgnoreCase("toBanner")) {
				// permission
				if (!p.hasPermission("shield.toBanner")) {
					p.sendMessage(config.getString("NoPermission"));
					return true;
				}
				// holding item check
				ItemStack item = p.getInventory().getItemInMainHand();
				if (item.getType() != Material.SHIELD) {
					p.sendMessage(config.getString("NeedShield"));
					return true;
				}

				// banner data check
				BlockStateMeta im = (BlockStateMeta) p.getInventory().getItemInMainHand().getItemMeta();
				if (!im.hasBlockState()) {
					p.sendMessage(config.getString("NeedPatterns"));
					return true;
				}

				// make it in to banner
				ItemStack banner = new ItemStack(Material.BANNER, 1);
				BannerMeta bm = (BannerMeta) banner.getItemMeta();
				bm.setPatterns(((Banner) im.getBlockState()).getPatterns());
				bm.setBaseColor(((Banner) im.getBlockState()).getBaseColor());
				banner.setItemMeta(bm);
				p.getInventory().addItem(banner);

				return true;
			}

			// command not found
			else
				return false;
		}
		return false;
	}

	public boolean setupEconomy() {
		// The economy is used only when Vault is installed, "Enable" is true and a provider is
		// registered.
		if (getServer().getPluginManager().getPlugin("Vault") != null && config.getBoolean("Enable")) {
			RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
			if (rsp == null) {
				return false;
			}
			econ = rsp.getProvider();
			return econ != null;
		}
		return false;
	}

	// read the file (if playerName == null then read the public shield list)
	public ArrayList<ItemStack> readFile(String playerName) {
		ArrayList<ItemStack> a = new ArrayList<ItemStack>();
		String f = "plugins/SolmeNo/shields.dat";
		if (playerName != null)
			f = "plugins/SolmeNo/players/" + playerName + ".dat";
		if (playerName != null && !isInPlayerFolder(f)) {
			getLogger().info("No " + f + " found.");
			return a;
		}
		BufferedReader load;
		try {
			load = new BufferedReader(new FileReader(f));
			String line;
			while ((line = load.readLine()) != null) {
				try {
					a.add(stringtoShield(line));
				} catch (IllegalArgumentException e) {
					getLogger().info("IllegalArgument");
				}
			}

			load.close();

		} catch (FileNotFoundException e) {
			getLogger().info("No " + f + " found.");
		} catch (IOException e) {
			getLogger().info("Error while reading " + f);
		}
		return a;
	}

	// save file
	public void saveFile(String playerName, ArrayList<ItemStack> a) {
		String f = "plugins/SolmeNo/shields.dat";
		if (playerName != null)
			f = "plugins/SolmeNo/players/" + playerName + ".dat";
		if (playerName != null && !isInPlayerFolder(f)) {
			getLogger().info("Unable to create " + f + ". Data will not be saved.");
			return;
		}
		BufferedWriter save;
		try {
			save = new BufferedWriter(new FileWriter(f));
			for (ItemStack item : a) {
				save.write(shieldtoString(item));
				save.write('\n');
			}
			save.close();
		} catch (FileNotFoundException e) {
			getLogger().info("Unable to create " + f + ". Data will not be saved.");
		} catch (Exception e) {
			getLogger().info("Unable to write " + f + ". Data will not be saved.");
		}
	}

	// check that a player file path resolves to a file inside the players folder
	private boolean isInPlayerFolder(String path) {
		try {
			String base = new File("plugins/SolmeNo/players").getCanonicalPath() + File.separator;
			return new File(path).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	// create the premade shields
	public void copyFile() {
		InputStream in;
		try {
			in = getResource("premade");
			OutputStream out = new FileOutputStream("plugins/SolmeNo/shields.dat");
			IOUtils.copy(in, out);
			in.close();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
