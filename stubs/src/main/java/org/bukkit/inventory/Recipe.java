// Stand-in for org.bukkit.inventory.Recipe: what the server lists.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
