// Stand-in for the Minecraft server that hosts Bukkit plug-ins: it registers the vanilla recipes, loads
// plugins/*.jar by their plugin.yml, enables them, reads console lines until "stop" or the end of its input,
// and then disables them.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        Server server = new Server();
        registerVanillaRecipes(server);
        List<JavaPlugin> plugins = loadPlugins(server);
        plugins.forEach(JavaPlugin::onEnable);
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
            try {
                run(server, plugins, line.trim().split(" +"));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
        // Disables in load order; Bukkit disables plug-ins in reverse.
        plugins.forEach(JavaPlugin::onDisable);
    }

    private static void registerVanillaRecipes(Server server) throws IOException {
        Map<Character, Material> key = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Main.class.getResourceAsStream("vanilla-recipes.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null;) {
                if (line.startsWith("#")) {
                    continue;
                }
                String[] words = line.split(" ");
                if (words[0].length() == 1) {
                    key.put(words[0].charAt(0), Material.valueOf(words[1]));
                    continue;
                }
                int amount = words.length > 2 ? Integer.parseInt(words[2]) : 1;
                ShapedRecipe recipe = new ShapedRecipe(new ItemStack(Material.valueOf(words[0]), amount));
                recipe.shape(words[1].split("/"));
                for (char cell : words[1].toCharArray()) {
                    if (key.containsKey(cell)) {
                        recipe.setIngredient(cell, key.get(cell));
                    }
                }
                server.addRecipe(recipe);
            }
        }
    }

    private static List<JavaPlugin> loadPlugins(Server server) throws Exception {
        List<JavaPlugin> plugins = new ArrayList<>();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) {
            return plugins;
        }
        // Sorted by file name, with none of the depend and softdepend ordering a Bukkit server
        // applies.
        Arrays.sort(jars);
        for (File jar : jars) {
            PluginDescriptionFile description = description(jar);
            ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Main.class.getClassLoader());
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(server, description, jar);
            plugins.add(plugin);
        }
        return plugins;
    }

    /** The plugin.yml of a plug-in's jar. */
    static PluginDescriptionFile description(File jar) throws IOException {
        try (JarFile jarFile = new JarFile(jar)) {
            return new PluginDescriptionFile(jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
        }
    }

    private static void run(Server server, List<JavaPlugin> plugins, String[] words) {
        if (words[0].equals("craft")) {
            craft(server, Arrays.copyOfRange(words, 1, words.length));
        } else if (words[0].equals("recipes")) {
            for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext();) {
                System.out.println(describe(it.next().getResult()));
            }
        } else if (!words[0].isEmpty()) {
            for (JavaPlugin plugin : plugins) {
                for (Map.Entry<String, Map<String, Object>> declared : plugin.getDescription().getCommands().entrySet()) {
                    // Only declared names match; Bukkit would also accept the command's aliases.
                    if (declared.getKey().equalsIgnoreCase(words[0])) {
                        Command command = new Command(String.valueOf(declared.getValue().get("usage")));
                        String[] args = Arrays.copyOfRange(words, 1, words.length);
                        // Prints the usage as written; Bukkit replaces <command> in it with the
                        // label typed and sends it to the sender.
                        if (!plugin.onCommand(server.getConsoleSender(), command, words[0], args)) {
                            System.out.println(command.getUsage());
                        }
                        return;
                    }
                }
            }
            System.out.println("Unknown command");
        }
    }

    /** Fills the grid from three rows of three comma-separated cells and fires the first matching recipe. */
    private static void craft(Server server, String[] rows) {
        ItemStack[] grid = new ItemStack[9];
        for (int cell = 0; cell < 9; cell++) {
            grid[cell] = item(rows[cell / 3].split(",")[cell % 3]);
        }
        for (Iterator<Recipe> it = server.recipeIterator(); it.hasNext();) {
            Recipe recipe = it.next();
            if (fits((ShapedRecipe) recipe, grid)) {
                PrepareItemCraftEvent event = new PrepareItemCraftEvent(recipe, new CraftingInventory(grid, recipe.getResult()));
                server.getPluginManager().callEvent(event);
                ItemStack result = event.getInventory().getResult();
                System.out.println("result: " + (result == null ? "nothing" : describe(result)));
                return;
            }
        }
        System.out.println("no recipe");
    }

    /** A cell: "-" for empty, MATERIAL, or MATERIAL:ENCHANTMENT=LEVEL with more pairs after further colons. */
    private static ItemStack item(String cell) {
        if (cell.equals("-")) {
            return null;
        }
        String[] parts = cell.split(":");
        ItemStack item = new ItemStack(Material.valueOf(parts[0]), 1);
        for (int i = 1; i < parts.length; i++) {
            String[] enchantment = parts[i].split("=");
            item.addUnsafeEnchantment(Enchantment.valueOf(enchantment[0]), Integer.parseInt(enchantment[1]));
        }
        return item;
    }

    /** Whether the shape fits the grid at some offset, with every slot outside its ingredients empty. */
    private static boolean fits(ShapedRecipe recipe, ItemStack[] grid) {
        String[] shape = recipe.getShape();
        Map<Character, Material> ingredients = recipe.getIngredientMap();
        for (int top = 0; top + shape.length <= 3; top++) {
            // Only shifts the shape; vanilla crafting also accepts its left-right mirror image.
            for (int left = 0; left + shape[0].length() <= 3; left++) {
                boolean fits = true;
                for (int cell = 0; cell < 9 && fits; cell++) {
                    int row = cell / 3 - top;
                    int column = cell % 3 - left;
                    Material wanted = row >= 0 && row < shape.length && column >= 0 && column < shape[row].length()
                            ? ingredients.get(shape[row].charAt(column)) : null;
                    fits = wanted == null ? grid[cell] == null : grid[cell] != null && grid[cell].getType() == wanted;
                }
                if (fits) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        return item.getType() + " x" + item.getAmount()
                + (meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"")
                + (meta.getLore() == null ? "" : " " + meta.getLore())
                + (item.getEnchantments().isEmpty() ? "" : " " + item.getEnchantments());
    }
}
