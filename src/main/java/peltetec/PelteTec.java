/*
 * Replaces the server's iron tool and armor recipes with shaped recipes whose results carry
 * display names, lore and level-10 enchantments, and checks every craft so those results need
 * special ingots. On enable it saves the default config, deletes each recipe yielding one of nine
 * iron tool or armor types, registers its own recipes, may run an update check, and then registers
 * itself as a listener. A special ingot is an iron ingot carrying LOOT_BONUS_BLOCKS at level 10.
 * Because the new recipes accept any iron ingot, restrictCrafting counts marked ingots in the grid
 * and then keeps, swaps or clears the result.
 */
package peltetec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves both as the plugin entry point and as the event listener, since onEnable passes this same
 * instance twice to registerEvents. It keeps no fields of its own, and every setting is read from
 * the plugin config at the moment it is needed.
 */
public class PelteTec extends JavaPlugin implements Listener {

    /**
     * Walks every recipe the server knows and deletes those whose result is an iron pickaxe, axe,
     * shovel, hoe, sword, helmet, chestplate, leggings or boots. Matching uses only the result
     * type, so a recipe added earlier by any plugin with one of these result types is removed as
     * well.
     */
    public void removeDefaultRecipes() {
        // Deletion goes through this iterator's remove, which is how the Bukkit recipe iterator
        // drops a recipe from the server while the walk continues.
        Iterator<Recipe> it = this.getServer().recipeIterator();
        while(it.hasNext()) {
            // Every test below checks for null first, so a null entry passes through the loop
            // untouched instead of failing on getResult.
            Recipe recipe = it.next();
            //Iron Pickaxe
            if (recipe != null && recipe.getResult().getType() == Material.IRON_PICKAXE) {
                it.remove();
                // After a removal the remaining type tests are skipped, so it.remove is never
                // called twice for one element; Iterator throws IllegalStateException on a second
                // call.
                continue;
            }
            //Iron Axe
            if (recipe != null && recipe.getResult().getType() == Material.IRON_AXE) {
                it.remove();
                continue;
            }
            //Iron Shovel
            if (recipe != null && recipe.getResult().getType() == Material.IRON_SPADE) {
                it.remove();
                continue;
            }
            //Iron Hoe
            if (recipe != null && recipe.getResult().getType() == Material.IRON_HOE) {
                it.remove();
                continue;
            }
            //Iron Sword
            if (recipe != null && recipe.getResult().getType() == Material.IRON_SWORD) {
                it.remove();
                continue;
            }
            //Iron Helmet
            if (recipe != null && recipe.getResult().getType() == Material.IRON_HELMET) {
                it.remove();
                continue;
            }
            //Iron Chestplate
            if (recipe != null && recipe.getResult().getType() == Material.IRON_CHESTPLATE) {
                it.remove();
                continue;
            }
            //Iron Leggings
            if (recipe != null && recipe.getResult().getType() == Material.IRON_LEGGINGS) {
                it.remove();
                continue;
            }
            //Iron Boots
            if (recipe != null && recipe.getResult().getType() == Material.IRON_BOOTS) {
                // The last test needs no continue, because the loop body ends here either way.
                it.remove();
            }
        } 
    }
    
    /**
     * Builds each enchanted item as an ItemStack, wraps it in one or two ShapedRecipe objects and
     * registers them with the server. The tool and armor recipes use plain Material ingredients,
     * so the grid alone cannot tell marked ingots from ordinary ones; restrictCrafting makes that
     * distinction later. This method must run after removeDefaultRecipes, because several results
     * here have the very iron types that method deletes.
     */
    public void buildRecipes() {
        
        //Mithril Ingot Recipe Start
            ItemStack mithril_ingot_is = new ItemStack(Material.IRON_INGOT, 1);
            // getItemMeta returns a copy, so the name and lore edits below reach the stack only
            // when setItemMeta writes the copy back.
            ItemMeta mithril_ingot_im = mithril_ingot_is.getItemMeta();
            mithril_ingot_im.setDisplayName("Mithril Ingot");
            ArrayList<String> mithril_ingot_lore = new ArrayList<String>();
            mithril_ingot_lore.add("An ingot of pure mithril");
            // setLore takes the whole list at once, so any extra lore lines have to be added to
            // the list before this call.
            mithril_ingot_im.setLore(mithril_ingot_lore);
            mithril_ingot_is.setItemMeta(mithril_ingot_im);
            // The enchantment is added after setItemMeta on purpose: the meta copy was taken
            // before any enchantment existed, so writing it back later would wipe this marker.
            // addUnsafeEnchantment is needed because level 10 is above the enchantment's normal
            // cap, which addEnchantment rejects. restrictCrafting recognises a mithril ingot only
            // by this material, enchantment and level.
            mithril_ingot_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            ShapedRecipe mithril_ingot = new ShapedRecipe(mithril_ingot_is);
            // X is never bound with setIngredient, so those cells stay empty; the grid therefore
            // takes five diamond blocks, at the four corners and the centre.
            mithril_ingot.shape("DXD", "XDX", "DXD");
            mithril_ingot.setIngredient('D', Material.DIAMOND_BLOCK);

            // From this call on, a crafting grid laid out this way yields the marked ingot.
            this.getServer().addRecipe(mithril_ingot);
        //Mithril Ingot Recipe End
        
        //Mithril Pickaxe Recipe Start
            ItemStack mithril_pick_is = new ItemStack(Material.IRON_PICKAXE, 1);
            ItemMeta mithril_pick_im = mithril_pick_is.getItemMeta();
            mithril_pick_im.setDisplayName("Mithril Pickaxe");
            ArrayList<String> mithril_pick_lore = new ArrayList<String>();
            mithril_pick_lore.add("A pickaxe made out of pure mithril");
            mithril_pick_im.setLore(mithril_pick_lore);
            mithril_pick_is.setItemMeta(mithril_pick_im);
            // Tools carry Fortune, Efficiency and Unbreaking at level 10. The Fortune here matches
            // the ingot marker, but restrictCrafting counts it only on IRON_INGOT stacks, so a
            // finished pickaxe lying in the grid is never counted.
            mithril_pick_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            mithril_pick_is.addUnsafeEnchantment(Enchantment.DIG_SPEED, 10);
            mithril_pick_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            // The result type is IRON_PICKAXE, which removeDefaultRecipes cleared, so once the
            // vanilla recipe is gone this is the only pickaxe recipe that plain ingots also fit.
            ShapedRecipe mithril_pick = new ShapedRecipe(mithril_pick_is);
            // The three M cells along the top set the count that restrictCrafting requires for the
            // pickaxe; a change to this shape needs the same change to that number.
            mithril_pick.shape("MMM", "XSX", "XSX");
            // A Material ingredient matches any iron ingot whatever its name or enchantments, so
            // mithril and plain ingots both satisfy M.
            mithril_pick.setIngredient('M', Material.IRON_INGOT);
            mithril_pick.setIngredient('S', Material.STICK);

            this.getServer().addRecipe(mithril_pick);
        //Mithril Pickaxe Recipe End
        
        //Mithril Axe Recipe Start

            ItemStack mithril_axe_is = new ItemStack(Material.IRON_AXE, 1);
            // The axe follows the same meta-then-enchant order as the ingot, so the marker and
            // tool enchantments survive setItemMeta.
            ItemMeta mithril_axe_im = mithril_axe_is.getItemMeta();
            mithril_axe_im.setDisplayName("Mithril Axe");
            ArrayList<String> mithril_axe_lore = new ArrayList<String>();
            mithril_axe_lore.add("An axe made out of pure mithril");
            mithril_axe_im.setLore(mithril_axe_lore);
            mithril_axe_is.setItemMeta(mithril_axe_im);
            mithril_axe_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            mithril_axe_is.addUnsafeEnchantment(Enchantment.DIG_SPEED, 10);
            mithril_axe_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            
            ShapedRecipe mithril_axe = new ShapedRecipe(mithril_axe_is);
            // The head sits on the left here; the second recipe below mirrors it. Both layouts
            // hold three M cells, the count the axe check expects.
            mithril_axe.shape("MMX", "MSX", "XSX");
            mithril_axe.setIngredient('M', Material.IRON_INGOT);
            mithril_axe.setIngredient('S', Material.STICK);

            this.getServer().addRecipe(mithril_axe);

            // Both recipes share one result stack, so either layout gives an identical item with
            // the display name restrictCrafting looks for.
            ShapedRecipe mithril_axe_2 = new ShapedRecipe(mithril_axe_is);
            mithril_axe_2.shape("XMM", "XSM", "XSX");
            mithril_axe_2.setIngredient('M', Material.IRON_INGOT);
            mithril_axe_2.setIngredient('S', Material.STICK);

            this.getServer().addRecipe(mithril_axe_2);
        //Mithril Axe End
        
        //Mithril Shovel Recipe Start
            ItemStack mithril_shovel_is = new ItemStack(Material.IRON_SPADE, 1);
            ItemMeta mithril_shovel_im = mithril_shovel_is.getItemMeta();
            mithril_shovel_im.setDisplayName("Mithril Shovel");
            ArrayList<String> mithril_shovel_lore = new ArrayList<String>();
            mithril_shovel_lore.add("A shovel made out of pure mithril");
            mithril_shovel_im.setLore(mithril_shovel_lore);
            mithril_shovel_is.setItemMeta(mithril_shovel_im);
            mithril_shovel_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            mithril_shovel_is.addUnsafeEnchantment(Enchantment.DIG_SPEED, 10);
            mithril_shovel_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            ShapedRecipe mithril_shovel = new ShapedRecipe(mithril_shovel_is);
            // One M cell above two sticks, so the shovel check in restrictCrafting allows a count
            // of 1 for the enchanted result.
            mithril_shovel.shape("XMX", "XSX", "XSX");
            mithril_shovel.setIngredient('M', Material.IRON_INGOT);
            mithril_shovel.setIngredient('S', Material.STICK);

            this.getServer().addRecipe(mithril_shovel);
            // A second layout puts the ingot below the sticks and still holds one M cell.
            ShapedRecipe mithril_shovel_2 = new ShapedRecipe(mithril_shovel_is);
            mithril_shovel_2.shape("XSX", "XSX", "XMX");
            mithril_shovel_2.setIngredient('M', Material.IRON_INGOT);
            mithril_shovel_2.setIngredient('S', Material.STICK);

            this.getServer().addRecipe(mithril_shovel_2);
        //Mithril Shovel Recipe End
        
        //Mithril Hoe Recipe Start
            ItemStack mithril_hoe_is = new ItemStack(Material.IRON_HOE, 1);
            ItemMeta mithril_hoe_im = mithril_hoe_is.getItemMeta();
            mithril_hoe_im.setDisplayName("Mithril Hoe");
            ArrayList<String> mithril_hoe_lore = new ArrayList<String>();
            mithril_hoe_lore.add("A hoe made out of pure mithril");
            mithril_hoe_im.setLore(mithril_hoe_lore);
            mithril_hoe_is.setItemMeta(mithril_hoe_im);
            mithril_hoe_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            // The hoe gets only Fortune and Unbreaking, without Efficiency.
            mithril_hoe_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            ShapedRecipe mithril_hoe = new ShapedRecipe(mithril_hoe_is);
            // Two M cells with the head reaching right; the second recipe mirrors it to the left.
            // The hoe check expects 2.
            mithril_hoe.shape("XMM", "XSX", "XSX");
            mithril_hoe.setIngredient('M', Material.IRON_INGOT);
            mithril_hoe.setIngredient('S', Material.STICK);

            this.getServer().addRecipe(mithril_hoe);

            ShapedRecipe mithril_hoe_2 = new ShapedRecipe(mithril_hoe_is);
            mithril_hoe_2.shape("MMX", "XSX", "XSX");
            mithril_hoe_2.setIngredient('M', Material.IRON_INGOT);
            mithril_hoe_2.setIngredient('S', Material.STICK);

            this.getServer().addRecipe(mithril_hoe_2);
        //Mithril Hoe Recipe End
        
        //Mithril Sword Recipe Start
            ItemStack mithril_sword_is = new ItemStack(Material.IRON_SWORD, 1);
            ItemMeta mithril_sword_im = mithril_sword_is.getItemMeta();
            mithril_sword_im.setDisplayName("Mithril Sword");
            ArrayList<String> mithril_sword_lore = new ArrayList<String>();
            mithril_sword_lore.add("A sword made out of pure mithril");
            mithril_sword_im.setLore(mithril_sword_lore);
            mithril_sword_is.setItemMeta(mithril_sword_im);
            mithril_sword_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            // The sword trades Efficiency for Sharpness and Knockback, each at level 10 like the
            // rest.
            mithril_sword_is.addUnsafeEnchantment(Enchantment.DAMAGE_ALL, 10);
            mithril_sword_is.addUnsafeEnchantment(Enchantment.KNOCKBACK, 10);
            mithril_sword_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            ShapedRecipe mithril_sword = new ShapedRecipe(mithril_sword_is);
            // Two M cells stacked above one stick, so the sword check expects a count of 2.
            mithril_sword.shape("XMX", "XMX", "XSX");
            mithril_sword.setIngredient('M', Material.IRON_INGOT);
            mithril_sword.setIngredient('S', Material.STICK);

            this.getServer().addRecipe(mithril_sword);
        //Mithril Sword Recipe End
        
        //Mithril Helmet Recipe Start
            ItemStack mithril_helmet_is = new ItemStack(Material.CHAINMAIL_HELMET, 1);
            // Armor results are chainmail pieces, yet restrictCrafting swaps in the iron type when
            // no marked ingot is used. With the vanilla iron armor recipes removed, that swap is
            // how plain ingots laid out in these shapes still give iron armor.
            ItemMeta mithril_helmet_im = mithril_helmet_is.getItemMeta();
            mithril_helmet_im.setDisplayName("Mithril Helmet");
            ArrayList<String> mithril_helmet_lore = new ArrayList<String>();
            mithril_helmet_lore.add("A helmet made out of pure mithril");
            mithril_helmet_im.setLore(mithril_helmet_lore);
            mithril_helmet_is.setItemMeta(mithril_helmet_im);
            mithril_helmet_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            // Armor pieces carry Protection in place of the tool enchantments, along with the
            // marker and Unbreaking.
            mithril_helmet_is.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 10);
            mithril_helmet_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            ShapedRecipe mithril_helmet = new ShapedRecipe(mithril_helmet_is);
            // Five M cells fill the top two rows; the second recipe is the same pattern one row
            // lower, so the helmet can be made in either half of the grid.
            mithril_helmet.shape("MMM", "MXM", "XXX");
            mithril_helmet.setIngredient('M', Material.IRON_INGOT);

            this.getServer().addRecipe(mithril_helmet);

            ShapedRecipe mithril_helmet_2 = new ShapedRecipe(mithril_helmet_is);
            // Both helmet layouts keep five M cells, the count the helmet check expects.
            mithril_helmet_2.shape("XXX", "MMM", "MXM");
            mithril_helmet_2.setIngredient('M', Material.IRON_INGOT);

            this.getServer().addRecipe(mithril_helmet_2);
        //Mithril Helmet Recipe End
        
        //Mithril Chestplate Recipe Start
            ItemStack mithril_chestplate_is = new ItemStack(Material.CHAINMAIL_CHESTPLATE, 1);
            ItemMeta mithril_chestplate_im = mithril_chestplate_is.getItemMeta();
            mithril_chestplate_im.setDisplayName("Mithril Chestplate");
            ArrayList<String> mithril_chestplate_lore = new ArrayList<String>();
            mithril_chestplate_lore.add("A chestplate made out of pure mithril");
            mithril_chestplate_im.setLore(mithril_chestplate_lore);
            mithril_chestplate_is.setItemMeta(mithril_chestplate_im);
            mithril_chestplate_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            mithril_chestplate_is.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 10);
            mithril_chestplate_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            ShapedRecipe mithril_chestplate = new ShapedRecipe(mithril_chestplate_is);
            // Eight M cells, every cell except the top middle, so the chestplate check expects 8.
            mithril_chestplate.shape("MXM", "MMM", "MMM");
            mithril_chestplate.setIngredient('M', Material.IRON_INGOT);

            this.getServer().addRecipe(mithril_chestplate);
        //Mithril Chestplate Recipe End
        
        //Mithril Leggings Recipe Start
            ItemStack mithril_leggings_is = new ItemStack(Material.CHAINMAIL_LEGGINGS, 1);
            ItemMeta mithril_leggings_im = mithril_leggings_is.getItemMeta();
            mithril_leggings_im.setDisplayName("Mithril Leggings");
            ArrayList<String> mithril_leggings_lore = new ArrayList<String>();
            mithril_leggings_lore.add("Leggings made out of pure mithril");
            mithril_leggings_im.setLore(mithril_leggings_lore);
            mithril_leggings_is.setItemMeta(mithril_leggings_im);
            mithril_leggings_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            mithril_leggings_is.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 10);
            mithril_leggings_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            ShapedRecipe mithril_leggings = new ShapedRecipe(mithril_leggings_is);
            // Seven M cells, with the middle of the lower two rows left empty, so the leggings
            // check expects 7.
            mithril_leggings.shape("MMM", "MXM", "MXM");
            mithril_leggings.setIngredient('M', Material.IRON_INGOT);

            this.getServer().addRecipe(mithril_leggings);
        //Mithril Leggings Recipe End
        
        //Mithril Boots Recipe Start
            ItemStack mithril_boots_is = new ItemStack(Material.CHAINMAIL_BOOTS, 1);
            ItemMeta mithril_boots_im = mithril_boots_is.getItemMeta();
            mithril_boots_im.setDisplayName("Mithril Boots");
            ArrayList<String> mithril_boots_lore = new ArrayList<String>();
            mithril_boots_lore.add("Boots made out of pure mithril");
            mithril_boots_im.setLore(mithril_boots_lore);
            mithril_boots_is.setItemMeta(mithril_boots_im);
            mithril_boots_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            mithril_boots_is.addUnsafeEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 10);
            mithril_boots_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            ShapedRecipe mithril_boots = new ShapedRecipe(mithril_boots_is);
            // Four M cells in the top two rows; the second recipe places the same pattern in the
            // bottom two rows. The boots check expects 4.
            mithril_boots.shape("MXM", "MXM", "XXX");
            mithril_boots.setIngredient('M', Material.IRON_INGOT);

            this.getServer().addRecipe(mithril_boots);

            ShapedRecipe mithril_boots_2 = new ShapedRecipe(mithril_boots_is);
            mithril_boots_2.shape("XXX", "MXM", "MXM");
            mithril_boots_2.setIngredient('M', Material.IRON_INGOT);

            this.getServer().addRecipe(mithril_boots_2);
        //Mithril Boots Recipe End
        
        //Mithril Bow Recipe Start

            ItemStack mithril_bow_is = new ItemStack(Material.BOW, 1);
            ItemMeta mithril_bow_im = mithril_bow_is.getItemMeta();
            mithril_bow_im.setDisplayName("Mithril Bow");
            ArrayList<String> mithril_bow_lore = new ArrayList<String>();
            mithril_bow_lore.add("A bow made out of pure mithril");
            mithril_bow_im.setLore(mithril_bow_lore);
            mithril_bow_is.setItemMeta(mithril_bow_im);
            // The bow carries Power, Infinity and Unbreaking at level 10 along with the marker.
            // Its result is a BOW, a type removeDefaultRecipes leaves alone.
            mithril_bow_is.addUnsafeEnchantment(Enchantment.LOOT_BONUS_BLOCKS, 10);
            mithril_bow_is.addUnsafeEnchantment(Enchantment.ARROW_DAMAGE, 10);
            mithril_bow_is.addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 10);
            mithril_bow_is.addUnsafeEnchantment(Enchantment.DURABILITY, 10);
            ShapedRecipe mithril_bow = new ShapedRecipe(mithril_bow_is);
            // Ingots trace a curve on the left, with string filling the right column; the second
            // recipe mirrors it. Each layout has three M cells.
            mithril_bow.shape("XMS", "MXS", "XMS");
            mithril_bow.setIngredient('M', Material.IRON_INGOT);
            // STRING binds the S cells here, while in the tool recipes S means STICK.
            mithril_bow.setIngredient('S', Material.STRING);

            this.getServer().addRecipe(mithril_bow);

            ShapedRecipe mithril_bow_2 = new ShapedRecipe(mithril_bow_is);
            mithril_bow_2.shape("SMX", "SXM", "SMX");
            mithril_bow_2.setIngredient('M', Material.IRON_INGOT);
            mithril_bow_2.setIngredient('S', Material.STRING);

            // Both bow recipes share one result stack, so either layout yields the same named
            // item.
            this.getServer().addRecipe(mithril_bow_2);
        //Mithril Bow Recipe End
        
    }
    
    /**
     * Startup order: save the config, announce, remove the old recipes, build the new ones,
     * optionally check for updates, and only then start listening for craft events.
     */
    @Override
    public void onEnable() {
        // saveDefaultConfig writes the bundled config.yml only when none exists yet, so later
        // getConfig reads see either the saved defaults or the admin's edits.
        saveDefaultConfig();
        // getBoolean returns false when the key is absent, so a missing Use_Colored_Messages gives
        // plain text. The else-if below tests the exact opposite, so one of the two branches
        // always prints.
        if(this.getConfig().getBoolean("Use_Colored_Messages")) {
            Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "PelteTec has been enabled!");
        } else if(!this.getConfig().getBoolean("Use_Colored_Messages")) {
            Bukkit.getConsoleSender().sendMessage("PelteTec has been enabled!");
        }
        // Removal must come before building: the new tool recipes produce the same iron types that
        // removal deletes, so the reverse order would delete the tool recipes just added.
        this.removeDefaultRecipes();
        this.buildRecipes();
        // A missing Use_Autoupdater key also reads as false, so the update check runs only when
        // the config turns it on.
        if(this.getConfig().getBoolean("Use_Auto_Updater")) {
            this.checkForUpdates();
        }
        // Registration comes last, so restrictCrafting starts receiving PrepareItemCraftEvent only
        // after all custom recipes exist.
        this.getServer().getPluginManager().registerEvents(this,  this);
    }

    /**
     * Runs the update check and reports its result on the console. Called at start when
     * Use_Auto_Updater is set, and by the command /PelteTec update.
     */
    public void checkForUpdates() {
        // The Updater is built from this plugin, a fixed project number, the plugin jar returned
        // by getFile(), the DEFAULT update type and true. Its outcome is read back through
        // getResult further down.
        Updater updater = new Updater(this, 83685, this.getFile(), Updater.UpdateType.DEFAULT, true); 
        if(this.getConfig().getBoolean("Use_Colored_Messages")) {
            // The checking notice is printed after the Updater object has already been
            // constructed.
            Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "PelteTec is checking for updates...");
        } else if(!this.getConfig().getBoolean("Use_Colored_Messages")) {
            Bukkit.getConsoleSender().sendMessage("PelteTec is checking for updates...");
        }
        // Three outcomes are told apart: SUCCESS, NO_UPDATE, and everything else, which falls
        // through to the final branch.
        final Updater.UpdateResult updated = updater.getResult(); 
        if(updated.equals(Updater.UpdateResult.SUCCESS)) {
            if(this.getConfig().getBoolean("Use_Colored_Messages")) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.GREEN + "PelteTec successfully download a new version!");
            } else if(!this.getConfig().getBoolean("Use_Colored_Messages")) {
                Bukkit.getConsoleSender().sendMessage("PelteTec successfully downloaded a new version!");
            }
        } else if(updated.equals(Updater.UpdateResult.NO_UPDATE)) {
            if(this.getConfig().getBoolean("Use_Colored_Messages")) {
                Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "PelteTec is up-to-date!");
            } else if(!this.getConfig().getBoolean("Use_Colored_Messages")) {
                Bukkit.getConsoleSender().sendMessage("PelteTec is up-to-date!");
            }
        } else {
            // This branch always uses red text whatever Use_Colored_Messages holds, and it points
            // the admin to the update subcommand handled in onCommand.
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Error download new file. Please type /PelteTec update to try again.");
        }
    }

    /**
     * Neither the command object nor the label is inspected, so every command routed to this
     * plugin is handled by the same argument test.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only a single argument equal to update, in any letter case, runs the check; "update now"
        // has two arguments and falls through.
        if(args.length == 1 && args[0].equalsIgnoreCase("update")) {
            this.checkForUpdates();
            return true;
        }
        // Returning false makes Bukkit send the sender the usage text declared for the command.
        return false;
    }

    @Override
    public void onDisable() {
        // The disable notice is always red and ignores Use_Colored_Messages.
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "PelteTec has been disabled!");
    }
    
    /**
     * Runs whenever the server matches a recipe to the crafting grid, before the player takes the
     * result. Each block tests the matched result, by display name for items built here or by
     * material for other iron items, then counts marked ingots in the grid and keeps, replaces or
     * clears the result slot. The names and types tested all differ, and no item built here has a
     * listed material, so a recipe from buildRecipes triggers only its own block.
     */
    @EventHandler
    public void restrictCrafting(PrepareItemCraftEvent event) {
        
        String mithrilPick = "Mithril Pickaxe";
        // hasItemMeta is tested first, so results without meta never reach getItemMeta. The string
        // must equal the name set in buildRecipes exactly, case included.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilPick.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            // getMatrix returns every grid slot, with empty ones as null, hence the null test; a
            // slot counts once however many items its stack holds.
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        // An ingot counts as mithril only as an IRON_INGOT carrying
                        // LOOT_BONUS_BLOCKS at exactly level 10; an iron ingot with Fortune 3, for
                        // instance, is treated as plain.
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // Three outcomes: 3 marked ingots leave the enchanted pickaxe in place, 0 swaps in a
            // plain one, and any other count, such as 2 marked plus 1 plain, clears the slot so
            // nothing can be taken.
            if(mithrilCount != 3 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // With the vanilla recipe gone, this swap is how three plain ingots and two sticks
                // still give an ordinary, unnamed iron pickaxe.
                event.getInventory().setResult(new ItemStack(Material.IRON_PICKAXE, 1));
            }
        } 
        //Here ends Mithril Pickaxe Crafting restriction
        
        //Start Mithril Axe Crafting Restriction
        
        String mithrilAxe = "Mithril Axe";
        // Uses the same three-way rule as the pickaxe, with 3 as the full count because both axe
        // layouts hold three M cells.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilAxe.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // With 1 marked and 2 plain ingots the count is 1, neither 3 nor 0, so the first
            // branch empties the slot.
            if(mithrilCount != 3 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // A fresh stack replaces the result, dropping the name, lore and enchantments the
                // matched recipe carries.
                event.getInventory().setResult(new ItemStack(Material.IRON_AXE, 1));
            }
        }
        //Here ends Mithril Axe Crafting Restriction
        
        //Start Mithril Shovel Crafting Restriction
        
        String mithrilShovel = "Mithril Shovel";
        // The shovel layouts have one M cell, so the full count is 1.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilShovel.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // A count of 1 passes both tests and leaves the enchanted shovel; 0 reaches the swap
            // below.
            if(mithrilCount != 1 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The plain IRON_SPADE is the ordinary shovel that the removed vanilla recipe used
                // to give.
                event.getInventory().setResult(new ItemStack(Material.IRON_SPADE, 1));
            }
        }
        //Here ends Mithril Shovel Crafting Restriction
        
        //Start Mithril Hoe Crafting Restriction
        
        String mithrilHoe = "Mithril Hoe";
        // Both hoe layouts hold two M cells, so the hoe's full count is 2.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilHoe.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // One marked ingot beside one plain gives a count of 1, which clears the slot.
            if(mithrilCount != 2 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The zero case gives an ordinary iron hoe in place of the named one.
                event.getInventory().setResult(new ItemStack(Material.IRON_HOE, 1));
            }
        }
        //Here ends Mithril Hoe Crafting Restriction
        
        //Start Mithril Sword Crafting Restriction
        
        String mithrilSword = "Mithril Sword";
        // The sword layout holds two M cells, so its full count is 2, the same as the hoe.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilSword.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // Exactly 2 marked ingots keep the enchanted sword; a mix of one marked and one plain
            // clears it.
            if(mithrilCount != 2 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // With no marked ingot the player gets a plain iron sword from the same layout.
                event.getInventory().setResult(new ItemStack(Material.IRON_SWORD, 1));
            }
        }
        //Here ends Mithril Sword Crafting Restriction
        
        //Start Mithril Helmet Crafting Restriction
        
        String mithrilHelmet = "Mithril Helmet";
        // The helmet layouts hold five M cells, so the full count is 5.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilHelmet.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // For example, 4 marked and 1 plain ingot gives 4, which is neither 5 nor 0, so the
            // slot is emptied.
            if(mithrilCount != 5 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The zero case swaps the chainmail result for an IRON_HELMET, restoring the
                // ordinary iron helmet.
                event.getInventory().setResult(new ItemStack(Material.IRON_HELMET, 1));
            }
        }
        //Here ends Mithril Helmet Crafting Restriction
        
        //Start Mithril Chestplate Crafting Restriction
        
        String mithrilChestplate = "Mithril Chestplate";
        // The chestplate layout holds eight M cells, so the full count is 8.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilChestplate.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // With 8 marked ingots the chainmail result stays, while 7 marked plus 1 plain clears
            // it.
            if(mithrilCount != 8 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Zero marked ingots give a plain IRON_CHESTPLATE, not the chainmail type the
                // recipe names.
                event.getInventory().setResult(new ItemStack(Material.IRON_CHESTPLATE, 1));
            }
        }
        //Here ends Mithril Chestplate Crafting Restriction
        
        //Start Mithril Leggings Crafting Restriction
        
        String mithrilLeggings = "Mithril Leggings";
        // The leggings layout holds seven M cells, so the full count is 7.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilLeggings.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // Any count from 1 to 6 clears the slot; 7 keeps the enchanted chainmail leggings.
            if(mithrilCount != 7 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The zero case restores ordinary iron leggings.
                event.getInventory().setResult(new ItemStack(Material.IRON_LEGGINGS, 1));
            }
        }
        //Here ends Mithril Leggings Crafting Restriction
        
        //Start Mithril Boots Crafting Restriction
        
        String mithrilBoots = "Mithril Boots";
        // Both boots layouts hold four M cells, so the full count is 4.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilBoots.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // Two marked and two plain ingots give a count of 2, which empties the slot.
            if(mithrilCount != 4 && mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // With no marked ingot the chainmail result becomes plain IRON_BOOTS.
                event.getInventory().setResult(new ItemStack(Material.IRON_BOOTS, 1));
            }
        }
        //Here ends Mithril Boots Crafting Restriction
        
        //Start Mithril Bow Crafting Restriction
        
        String mithrilBow = "Mithril Bow";
        // Both bow shapes hold three M cells. There is no plain iron bow, so any count other
        // than 3, plain ingots alone included, has its result cleared.
        if(event.getRecipe().getResult().hasItemMeta() && mithrilBow.equals(event.getRecipe().getResult().getItemMeta().getDisplayName())) {
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // For instance, three plain ingots give a count of 0, which is not 3, so even a grid
            // without mithril yields nothing here.
            if(mithrilCount != 3) {
                // Setting the result to null leaves the output slot empty, so there is nothing to
                // take.
                event.getInventory().setResult(null);
            }
        } 
        //Here ends Mithril Bow Crafting restriction
        
        //Start Compass Recipe
        if(event.getRecipe().getResult().getType().equals(Material.COMPASS)){
            // From here on each block is matched by result material, so any recipe producing that
            // item is covered, whoever registered it. The rule is stricter than for the mithril
            // gear: a single marked ingot in the grid clears the slot, so mithril cannot be spent
            // on ordinary items.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            // The else-if is the exact complement of this test, so it runs on every zero count.
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // setResult replaces the whole result, so the amount here must equal the vanilla
                // yield. The later blocks set 6 for activator rails and detector rails, 16 for
                // rails and iron fences and 2 for tripwire hooks.
                event.getInventory().setResult(new ItemStack(Material.COMPASS, 1));
            }
        }
        //Here ends Compass Recipe
        
        //Start Iron Block Recipe
        if(event.getRecipe().getResult().getType().equals(Material.IRON_BLOCK)){
            // Nine marked ingots therefore cannot be packed into an iron block; at least one
            // marked ingot empties the slot.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The rebuilt stack holds one block and no meta.
                event.getInventory().setResult(new ItemStack(Material.IRON_BLOCK, 1));
            }
        }
        //Here ends Iron Block Recipe
        
        //Start Iron Door Recipe
        if(event.getRecipe().getResult().getType().equals(Material.IRON_DOOR)){
            // An iron door grid with any marked ingot gives nothing; otherwise the slot is
            // refilled below.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The replacement holds one door.
                event.getInventory().setResult(new ItemStack(Material.IRON_DOOR, 1));
            }
        }
        //Here ends Iron Door Recipe
        
        //Start Bucket Recipe
        if(event.getRecipe().getResult().getType().equals(Material.BUCKET)){
            // Buckets follow the same rule: one marked ingot among the ingredients clears the
            // slot.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Zero marked ingots rebuild a single plain bucket.
                event.getInventory().setResult(new ItemStack(Material.BUCKET, 1));
            }
        }
        //Here ends Bucket Recipe
        
        //Start Minecart Recipe
        if(event.getRecipe().getResult().getType().equals(Material.MINECART)){
            // A minecart grid with any marked ingot yields nothing.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The replacement stack holds one minecart.
                event.getInventory().setResult(new ItemStack(Material.MINECART, 1));
            }
        }
        //Here ends Minecart Recipe
        
        //Start Activator Rail Recipe
        if(event.getRecipe().getResult().getType().equals(Material.ACTIVATOR_RAIL)){
            // Activator rail grids are scanned the same way; sticks and other ingredients are
            // ignored because only IRON_INGOT stacks are tested.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Six rails are set so that the rebuilt result keeps the multi-item yield.
                event.getInventory().setResult(new ItemStack(Material.ACTIVATOR_RAIL, 6));
            }
        }
        //Here ends Activator Rail Recipe
        
        //Start Anvil Recipe
        if(event.getRecipe().getResult().getType().equals(Material.ANVIL)){
            // Only iron ingots are scanned, so iron blocks in an anvil grid never add to the
            // count, even though they could be made from marked ingots.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The replacement holds one anvil.
                event.getInventory().setResult(new ItemStack(Material.ANVIL, 1));
            }
        }
        //Here ends Anvil Recipe
        
        //Start Cauldron Recipe
        if(event.getRecipe().getResult().getType().equals(Material.CAULDRON)){
            // A cauldron grid with any marked ingot gives nothing.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Zero marked ingots rebuild one plain cauldron.
                event.getInventory().setResult(new ItemStack(Material.CAULDRON, 1));
            }
        }
        //Here ends Cauldron Recipe
        
        //Start Detector Rail Recipe
        if(event.getRecipe().getResult().getType().equals(Material.DETECTOR_RAIL)){
            // Detector rails follow the same all-or-nothing rule as the activator rail above.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The rebuilt result holds six detector rails.
                event.getInventory().setResult(new ItemStack(Material.DETECTOR_RAIL, 6));
            }
        }
        //Here ends Detector Rail Recipe
        
        //Start Flint And Steel Recipe
        if(event.getRecipe().getResult().getType().equals(Material.FLINT_AND_STEEL)){
            // Flint and steel takes a single ingot, so one marked ingot alone is enough to clear
            // the slot.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The replacement holds one flint and steel.
                event.getInventory().setResult(new ItemStack(Material.FLINT_AND_STEEL, 1));
            }
        }
        //Here ends Flint And Steel Recipe
        
        //Start Hopper Recipe
        if(event.getRecipe().getResult().getType().equals(Material.HOPPER)){
            // Any marked ingot among the hopper's iron cells clears the result.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Zero marked ingots rebuild one plain hopper.
                event.getInventory().setResult(new ItemStack(Material.HOPPER, 1));
            }
        }
        //Here ends Hopper Recipe
        
        //Start Iron Fence Recipe
        if(event.getRecipe().getResult().getType().equals(Material.IRON_FENCE)){
            // Iron fence grids are checked the same way; one marked ingot among them is enough to
            // block the craft.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The replacement holds sixteen fences, a multi-item yield like the rails.
                event.getInventory().setResult(new ItemStack(Material.IRON_FENCE, 16));
            }
        }
        //Here ends Iron Fence Recipe
        
        //Start Piston Recipe
        if(event.getRecipe().getResult().getType().equals(Material.PISTON_BASE)){
            // A piston grid holds one iron ingot, so a single marked ingot there empties the slot.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Zero marked ingots rebuild one plain piston.
                event.getInventory().setResult(new ItemStack(Material.PISTON_BASE, 1));
            }
        }
        //Here ends Piston Recipe
        
        //Start Rail Recipe
        if(event.getRecipe().getResult().getType().equals(Material.RAILS)){
            // Rails are matched by the RAILS material, separate from the activator and detector
            // rail blocks above.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Sixteen rails are set for the rebuilt result.
                event.getInventory().setResult(new ItemStack(Material.RAILS, 16));
            }
        }
        //Here ends Rail Recipe
        
        //Start Shears Recipe
        if(event.getRecipe().getResult().getType().equals(Material.SHEARS)){
            // Shears take two ingots, and either one being marked clears the slot.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // The replacement holds one pair of shears.
                event.getInventory().setResult(new ItemStack(Material.SHEARS, 1));
            }
        }
        //Here ends Shears Recipe
        
        //Start Tripwire Hook Recipe
        if(event.getRecipe().getResult().getType().equals(Material.TRIPWIRE_HOOK)){
            // A tripwire hook grid holds one ingot, so a marked one alone blocks the craft.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Two hooks are set for the rebuilt result.
                event.getInventory().setResult(new ItemStack(Material.TRIPWIRE_HOOK, 2));
            }
        }
        //Here ends Tripwire Hook Recipe
        
        //Start Iron Plate Recipe
        if(event.getRecipe().getResult().getType().equals(Material.IRON_PLATE)){
            // The last block covers the iron pressure plate; as with the others, any marked ingot
            // empties the slot.
            int mithrilCount = 0;
            for(ItemStack item : event.getInventory().getMatrix()) {
                if(item != null) {
                    if (item.getType() == Material.IRON_INGOT) {
                        Map<Enchantment, Integer> enchants = item.getEnchantments();
                        if(enchants.containsKey(Enchantment.LOOT_BONUS_BLOCKS)) {
                            int level = enchants.get(Enchantment.LOOT_BONUS_BLOCKS);
                            if(level == 10) {
                                mithrilCount++;
                            }
                        }
                    }
                }
            }
            if(mithrilCount != 0) {
                event.getInventory().setResult(null);
            } else if(mithrilCount == 0) {
                // Zero marked ingots rebuild one plain iron plate, and the handler ends here with
                // no further checks.
                event.getInventory().setResult(new ItemStack(Material.IRON_PLATE, 1));
            }
        }
        //Here ends Iron Plate Recipe
        
        
    }
    
}
