// Stand-in for org.bukkit.event.inventory.PrepareItemCraftEvent: fired when a crafting grid matches a recipe.
package org.bukkit.event.inventory;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Recipe;

/**
 * Holds no inventory view or repair flag, unlike Bukkit's event.
 */
public class PrepareItemCraftEvent {
    private final Recipe recipe;
    private final CraftingInventory inventory;

    public PrepareItemCraftEvent(Recipe recipe, CraftingInventory inventory) {
        this.recipe = recipe;
        this.inventory = inventory;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    public CraftingInventory getInventory() {
        return inventory;
    }
}
