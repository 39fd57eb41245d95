// Stand-in for org.bukkit.Server: the recipe list, the plug-in manager, the console and the update folder.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;

public class Server {
    private final List<Recipe> recipes = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = System.out::println;

    public Server() {
        Bukkit.server = this;
    }

    public Iterator<Recipe> recipeIterator() {
        return recipes.iterator();
    }

    public void addRecipe(Recipe recipe) {
        recipes.add(recipe);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Fixed to plugins/update in this stub; Bukkit takes the folder name from its settings.
     */
    public File getUpdateFolderFile() {
        return new File("plugins", "update");
    }
}
