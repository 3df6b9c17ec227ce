/*
 * Runs a 54-slot chest GUI for one player with two modes, switched by the menu flag: a browser
 * that pages through Main's public shield list 27 at a time and shows the player's own list, and a
 * maker that builds a banner design layer by layer. Main passes each click on this inventory to
 * onclick, which changes state flags and then redraws through menuUpdate or makerUpdate, each of
 * which clears the inventory and rebuilds it. The banner field holds the design being built, and
 * bannertoShield turns it into shield items. Edits change Main.shields or shieldList in memory,
 * and Main writes them to disk later.
 */
package solmeNo;

import java.util.ArrayList;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.Banner;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ShieldInventory {
	/**
	 * Main matches click and close events to this GUI by comparing inventory names with this
	 * title.
	 */
	Inventory in = Bukkit.createInventory(null, 54, "\u00A73\u00A7lCustom Shield");
	Player player;
	Main main;
	int page = 0;
	/**
	 * menu is true while browsing; in the maker, baseColor marks the base-colour step and setColor
	 * marks the colour-pick step that comes before each pattern.
	 */
	boolean menu = true, setColor = true, baseColor = false;
	/**
	 * Index into dye for the colour of the next pattern.
	 */
	short color;
	int makingMode;
	// determine how the new shield is used
	// 1 = edit public shield
	// 2 = make new public shield
	// 3 = edit player's shield
	// 4 = make new shield for player

	Banner banner;
	/**
	 * The element taken from Main.shields or shieldList, so saving an edit changes that list entry
	 * in place.
	 */
	ItemStack editedShield;
	ArrayList<ItemStack> shieldList;

	/**
	 * The order matches the ink sack durability values drawn as swatches, so a swatch's durability
	 * is also its index here.
	 */
	String[] dye = { "BLACK", "RED", "GREEN", "BROWN", "BLUE", "PURPLE", "CYAN", "SILVER", "GRAY", "PINK", "LIME",
			"YELLOW", "LIGHT_BLUE", "MAGENTA", "ORANGE", "WHITE" };

	String[] pattern = { "BORDER", "BRICKS", "CIRCLE_MIDDLE", "CREEPER", "CROSS", "CURLY_BORDER", "DIAGONAL_LEFT",
			"DIAGONAL_LEFT_MIRROR", "DIAGONAL_RIGHT", "DIAGONAL_RIGHT_MIRROR", "FLOWER", "GRADIENT", "GRADIENT_UP",
			"HALF_HORIZONTAL", "HALF_HORIZONTAL_MIRROR", "HALF_VERTICAL", "HALF_VERTICAL_MIRROR", "MOJANG",
			"RHOMBUS_MIDDLE", "SKULL", "SQUARE_BOTTOM_LEFT", "SQUARE_BOTTOM_RIGHT", "SQUARE_TOP_LEFT",
			"SQUARE_TOP_RIGHT", "STRAIGHT_CROSS", "STRIPE_BOTTOM", "STRIPE_CENTER", "STRIPE_DOWNLEFT",
			"STRIPE_DOWNRIGHT", "STRIPE_LEFT", "STRIPE_MIDDLE", "STRIPE_RIGHT", "STRIPE_SMALL", "STRIPE_TOP",
			"TRIANGLE_BOTTOM", "TRIANGLE_TOP", "TRIANGLES_BOTTOM" };

	/**
	 * Loads the personal list from disk before the first draw.
	 */
	public ShieldInventory(Player owner, Main mainPlugin) {
		player = owner;
		main = mainPlugin;
		shieldList = mainPlugin.readFile(owner.getName());
		menuUpdate(0);
		owner.openInventory(in);
	}

	public void menuUpdate(int offset) {
		page += offset;

		// Update inventory
		in.clear();
		// Page p shows public indices p*27 to p*27+26 in slots 0-26; with 40 shields, page 1 shows
		// indices 27-39 in slots 0-12.
		for (int i = 0; i < 27 && main.shields.size() > i + page * 27; i++) {
			in.setItem(i, main.shields.get(i + page * 27));
		}
		// Slots 46-52 hold the personal list; the cap of 7 keeps slot 53 free for the create
		// button.
		for (int i = 0; i < shieldList.size(); i++) {
			in.setItem(i + 46, shieldList.get(i));
		}

		// information
		in.setItem(30,
				getItem(Material.SIGN,
						main.config.getString(main.econ == null ? "InfoWithoutEconomy" : "Info").replaceAll("%price%",
								main.config.getInt("Price") + ""),
						0));

		// buttons for changing pages
		if (page > 0)
			in.setItem(27, getItem(Material.ARROW, main.config.getString("Previous"), 0));
		// The next button appears only when the next page has items: page 0 with 40 shields gives
		// 27 < 40.
		if ((page + 1) * 27 < main.shields.size())
			in.setItem(35, getItem(Material.ARROW, main.config.getString("Next"), 0));

		// button for creating new shield in to public
		if (player.hasPermission("shield.addtoPublic"))
			in.setItem(32, getItem(Material.WORKBENCH, main.config.getString("CreatePublic"), 0));

		// button for creating new shield in to the player's shield list
		if (shieldList.size() < 7 && player.hasPermission("shield.add"))
			in.setItem(53, getItem(Material.WORKBENCH, main.config.getString("CreatePrivate"), 0));

	}

	/**
	 * Clicks on empty slots are ignored in onclick, so a button left out here cannot be triggered.
	 */
	public void makerUpdate() {
		// Update inventory
		in.clear();
		if (!baseColor)
			in.setItem(0, bannertoShield());// current banner
		if (setColor) {
			// available color
			for (int i = 0; i < dye.length; i++) {
				// i + i/8 + 1 fills rows of eight and skips column 0: i=0..7 go to slots 1-8, and
				// i=8 goes to slot 10.
				in.setItem(i + i / 8 + 1, new ItemStack(Material.INK_SACK, 1, (short) i));
			}
		} else {
			// available base colors or patterns
			if (baseColor) {
				for (int i = 0; i < dye.length; i++) {
					// Each preview sets the base colour again, so after the loop the banner's base
					// is the last dye entry until a click sets it.
					banner.setBaseColor(DyeColor.valueOf(dye[i]));
					banner.update();
					in.setItem(i + i / 8 + 1, bannertoShield());
				}
			} else {
				for (int i = 0; i < pattern.length; i++) {
					// Each pattern is added for a preview and removed again right after, so the
					// banner keeps its layers.
					banner.addPattern(new Pattern(DyeColor.valueOf(dye[color]), PatternType.valueOf(pattern[i])));
					banner.update();
					in.setItem(i + i / 8 + 1, bannertoShield());
					banner.removePattern(banner.numberOfPatterns() - 1);
					banner.update();
				}
			}
		}

		if (!baseColor)
			in.setItem(45, getItem(Material.WOOL, main.config.getString("PreviousStep"), 14));// button to go back to previous step
		in.setItem(47, getItem(Material.BARRIER, main.config.getString("Cancel"), 0));// cancel edit shield
		// Odd modes (1 and 3) edit an existing shield, so only they offer delete.
		if (makingMode % 2 == 1)
			in.setItem(49, getItem(Material.BARRIER, main.config.getString("Delete"), 0));// delete editing shield
		if (!baseColor)
			in.setItem(53, getItem(Material.WOOL, main.config.getString("Save"), 5));// save shield

		// information of how many patterns
		in.setItem(18, getItem(Material.SIGN,
				baseColor ? main.config.getString("InfoBase") : main.config.getString("InfoLayer") + (banner.numberOfPatterns() + 1), 0));
	}

	public void onclick(InventoryClickEvent e) {
		// Empty slots do nothing, so page and create buttons act only when menuUpdate placed them.
		if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR)
			return;
		// menu
		if (menu) {
			if (e.getCurrentItem().getType() == Material.SHIELD) {
				BlockStateMeta bmeta = (BlockStateMeta) e.getCurrentItem().getItemMeta();
				// A right click opens the maker. Slots from 27 up are the player's own shields and
				// need no extra permission; public shields need shield.editPublic.
				if (e.getClick() == ClickType.RIGHT && (e.getSlot() >= 27 || player.hasPermission("shield.editPublic"))) {
					// go to shield maker for edit shield
					menu = false;
					banner = (Banner) bmeta.getBlockState();
					banner.update();
					if (e.getSlot() < 27) {
						editedShield = main.shields.get(e.getSlot() + page * 27);
						makingMode = 1;
					} else {
						editedShield = shieldList.get(e.getSlot() - 46);
						makingMode = 3;
					}
					setColor = true;
					makerUpdate();
				} else if (e.getSlot() <= 27 && main.econ != null && !player.hasPermission("shield.freeShield")) {
					// buy the shield
					EconomyResponse r = main.econ.withdrawPlayer(player, main.config.getInt("Price"));
					if (r.transactionSuccess()) {
						ItemMeta im = player.getInventory().getItemInMainHand().getItemMeta();
						((BlockStateMeta) im).setBlockState(bmeta.getBlockState());
						player.getInventory().getItemInMainHand().setItemMeta(im);
					} else {
						player.sendMessage(main.config.getString("NeedMoney"));
					}
				} else {
					// get the shield
					ItemMeta im = player.getInventory().getItemInMainHand().getItemMeta();
					((BlockStateMeta) im).setBlockState(bmeta.getBlockState());
					player.getInventory().getItemInMainHand().setItemMeta(im);
				}
			}
			if (e.getSlot() == 27) {
				// previous page
				menuUpdate(-1);
			}
			if (e.getSlot() == 35) {
				// next page
				menuUpdate(1);
			}
			if (e.getSlot() == 32 || e.getSlot() == 53) {
				// go to shield maker for make new shield
				menu = false;
				BlockStateMeta bmeta = (BlockStateMeta) new ItemStack(Material.SHIELD, 1).getItemMeta();
				banner = (Banner) bmeta.getBlockState();
				banner.update();
				// New shields start at the base-colour step and skip the colour pick.
				setColor = false;
				baseColor = true;
				if (e.getSlot() == 32)
					makingMode = 2;
				else
					makingMode = 4;
				makerUpdate();
			}
		}
		// maker
		else {
			if (setColor) {
				if (e.getCurrentItem().getType() == Material.INK_SACK) {
					// set the color to the selected color
					color = e.getCurrentItem().getDurability();
					setColor = false;
					makerUpdate();
				}
			} else {
				// slot - 1 - slot/9 reverses the grid placement: slot 10 gives 10 - 1 - 1 = 8.
				if (e.getCurrentItem().getType() == Material.SHIELD && e.getSlot() != 0) {
					if (baseColor) {
						// sets the base color
						banner.setBaseColor(DyeColor.valueOf(dye[e.getSlot() - 1 - e.getSlot() / 9]));
						baseColor = false;
					} else {
						// add the chosen pattern to the banner
						banner.addPattern(
								new Pattern(DyeColor.valueOf(dye[color]), PatternType.valueOf(pattern[e.getSlot() - 1 - e.getSlot() / 9])));
					}
					banner.update();
					// Each base or pattern choice leads to a colour pick for the next layer.
					setColor = true;
					makerUpdate();
				}
			}

			// click to back to previous step
			if (e.getSlot() == 45) {
				// From the pattern step it goes back to the colour pick. From the colour pick it
				// removes the last layer and restores that layer's colour, or it goes back to the
				// base step when no layers remain.
				if (!setColor) {
					setColor = true;
				} else {
					setColor = false;
					if (banner.numberOfPatterns() != 0) {
						// remove last patterns
						short index;
						// Finds the removed layer's colour by matching its name against dye.
						for (index = 0; index < dye.length; index++)
							if (dye[index].equals(banner.getPattern(banner.numberOfPatterns() - 1).getColor().toString()))
								break;
						color = index;
						banner.removePattern(banner.numberOfPatterns() - 1);
						banner.update();
					} else
						baseColor = true;
				}
				makerUpdate();
			}
			// click to cancel the edit
			if (e.getSlot() == 47) {
				menu = true;
				// The cancel button is on every maker screen, including the base step, so
				// baseColor is cleared here for the next maker session.
				baseColor = false;
				menuUpdate(0);
			}
			// click to delete the shield
			if (e.getSlot() == 49) {
				// Only modes 1 and 3 show this button; List.remove drops the first element equal
				// to editedShield.
				if (makingMode == 1)
					main.shields.remove(editedShield);
				else
					shieldList.remove(editedShield);

				menu = true;
				baseColor = false;
				menuUpdate(0);
			}
			if (e.getSlot() == 53) {
				// click to save shield
				if (makingMode % 2 == 1) {
					editedShield.setItemMeta(bannertoShield().getItemMeta());
				} else {
					if (makingMode == 2)
						main.shields.add(bannertoShield());
					else
						shieldList.add(bannertoShield());
				}
				menu = true;
				menuUpdate(0);
			}
		}
	}

	/**
	 * Wraps the current banner state in a new shield item, used both for previews and for saving.
	 */
	public ItemStack bannertoShield() {
		ItemStack shield = new ItemStack(Material.SHIELD, 1);
		BlockStateMeta bmeta = (BlockStateMeta) shield.getItemMeta();
		bmeta.setBlockState(banner);
		shield.setItemMeta(bmeta);
		return shield;
	}

	// create an item with the given display name
	public ItemStack getItem(Material material, String name, int data) {
		// data is used as the item's durability, which sets the button's variant.
		ItemStack item = new ItemStack(material, 1, (short) data);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(name);
		item.setItemMeta(im);
		return item;
	}
}
