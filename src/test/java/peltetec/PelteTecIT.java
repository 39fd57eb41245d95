/*
 * Drives the built PelteTec jar end to end: each test copies it into its own temporary folder,
 * starts the server jar from the stubs in a child JVM there, types console lines into its input
 * and checks what it prints. The updater is aimed at a local port through peltetec.updater.url,
 * where an UpdateServer started once for the class is given the updates folder that listed()
 * fills; a port from freePort instead makes the check fail.
 */
package peltetec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.UpdateServer;

/** Runs the built plug-in in the stand-in server, typing console lines as a user would. */
class PelteTecIT {
    /**
     * Updater off, so these runs make no update request; colour on, hence the section-sign codes
     * in the expected banners.
     */
    static final String NO_UPDATES = "Use_Colored_Messages: true\nUse_Auto_Updater: false\n";
    /**
     * Also the exact text the plug-in writes when dir has no config.yml.
     */
    static final String UPDATES = "Use_Colored_Messages: true\nUse_Auto_Updater: true\n";
    /**
     * Only the enchantment, with no name or lore, so the plug-in can tell this mithril from plain
     * iron only by LOOT_BONUS_BLOCKS at level 10.
     */
    static final String MITHRIL = "IRON_INGOT:LOOT_BONUS_BLOCKS=10";

    /**
     * Shared by all tests; each listed() call replaces the jar there, so a test lists the version
     * it needs before running.
     */
    @TempDir
    static Path updates;
    static int updatePort;

    @TempDir
    Path dir;

    @BeforeAll
    static void startUpdateServer() throws IOException {
        updatePort = freePort();
        // Tests go on only after this returns, so it must leave the update server running.
        UpdateServer.main(new String[] {String.valueOf(updatePort), updates.toString()});
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts the server in dir with the built jar and the given config.yml (none: the plug-in writes it). */
    String run(int port, String config, String... lines) throws Exception {
        Path plugins = Files.createDirectories(dir.resolve("plugins/PelteTec"));
        Files.copy(Paths.get("target/PelteTec.jar"), dir.resolve("plugins/PelteTec.jar"));
        if (config != null) {
            Files.writeString(plugins.resolve("config.yml"), config);
        }
        // Separate JVM with dir as working directory, so relative paths such as plugins/... in the
        // server and plug-in resolve inside dir; the merged stderr adds logger lines to the
        // output.
        Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dpeltetec.updater.url=http://127.0.0.1:" + port + "/servermods",
                "-jar", Paths.get("stubs/target/server.jar").toAbsolutePath().toString())
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // Closing the stream gives the server end of input, which is what ends a run without stop;
        // otherwise readAllBytes below never returns.
        try (OutputStream in = server.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(server.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Files.copy above has no REPLACE_EXISTING and would fail on a second run in the same dir.
        Files.delete(dir.resolve("plugins/PelteTec.jar"));
        return output;
    }

    /** The craft results, one a line, in the order the craft lines were typed. */
    List<String> results(String... crafts) throws Exception {
        // One of these per craft line, so entry i matches craft i; a craft that throws prints an
        // error line instead, which is dropped and shifts the list.
        return run(updatePort, NO_UPDATES, crafts).lines()
                .filter(line -> line.startsWith("result: ") || line.equals("no recipe"))
                .collect(Collectors.toList());
    }

    /** Lists one PelteTec jar of the given version for the plug-in's project on the update stand-in. */
    static void listed(String version) throws IOException {
        Path jar = Files.createDirectories(updates.resolve("83685")).resolve("PelteTec.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar))) {
            out.putNextEntry(new JarEntry("plugin.yml"));
            out.write(("name: PelteTec\nversion: " + version + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    void startWritesConfigAndSaysEnabled() throws Exception {
        // No config makes the plug-in write one with the updater on; the unused port from freePort
        // keeps this check from downloading.
        assertTrue(run(freePort(), null).contains("\u00a7aPelteTec has been enabled!\n"));
        Path config = dir.resolve("plugins/PelteTec/config.yml");
        assertEquals(UPDATES, Files.readString(config));

        String plain = "Use_Colored_Messages: false\nUse_Auto_Updater: false\n";
        // The next run passes null, so this file stays as written; colour off drops the prefix and
        // the banner becomes the first line.
        Files.writeString(config, plain);
        assertTrue(run(updatePort, null).startsWith("PelteTec has been enabled!\n"));
        assertEquals(plain, Files.readString(config));
    }

    @Test
    void stopSaysDisabledInRed() throws Exception {
        assertTrue(run(updatePort, NO_UPDATES, "stop").endsWith("\u00a7cPelteTec has been disabled!\n"));
    }

    @Test
    void defaultIronToolAndArmourRecipesAreRemoved() throws Exception {
        // matches needs the whole line, so any result with a name, lore or enchantments drops out.
        List<String> vanilla = run(updatePort, NO_UPDATES, "recipes").lines()
                .filter(line -> line.matches("[A-Z_]+ x\\d+")).collect(Collectors.toList());
        // Server registration order, so removal must keep the remaining recipes in place; no iron
        // tool or armour is left.
        assertEquals(List.of("BOW x1", "COMPASS x1", "IRON_BLOCK x1", "IRON_DOOR x1", "BUCKET x1", "MINECART x1",
                "ACTIVATOR_RAIL x6", "ANVIL x1", "CAULDRON x1", "DETECTOR_RAIL x6", "FLINT_AND_STEEL x1", "HOPPER x1",
                "IRON_FENCE x16", "PISTON_BASE x1", "RAILS x16", "SHEARS x1", "TRIPWIRE_HOOK x2", "IRON_PLATE x1"),
                vanilla);
    }

    @Test
    void fiveDiamondBlocksMakeAMithrilIngot() throws Exception {
        assertEquals(List.of("result: IRON_INGOT x1 \"Mithril Ingot\" [An ingot of pure mithril] {LOOT_BONUS_BLOCKS=10}"),
                results("craft DIAMOND_BLOCK,-,DIAMOND_BLOCK -,DIAMOND_BLOCK,- DIAMOND_BLOCK,-,DIAMOND_BLOCK"));
    }

    /**
     * Each row: the plain result, the mithril result, then its grids with # for an ingot. Each grid is
     * crafted from mithril, from plain iron, from ingots enchanted at level 5, and, where it holds
     * more than one ingot, from a mix.
     */
    @Test
    void mithrilGearNeedsOnlyMithril() throws Exception {
        // Enchantments print in insertion order, so these strings also fix the order in which the
        // plug-in adds them.
        String tool = " {LOOT_BONUS_BLOCKS=10, DIG_SPEED=10, DURABILITY=10}";
        String armour = " {LOOT_BONUS_BLOCKS=10, PROTECTION_ENVIRONMENTAL=10, DURABILITY=10}";
        String bow = "BOW x1 \"Mithril Bow\" [A bow made out of pure mithril]"
                + " {LOOT_BONUS_BLOCKS=10, ARROW_DAMAGE=10, ARROW_INFINITE=10, DURABILITY=10}";
        String[][] gear = {
            {"IRON_PICKAXE x1", "IRON_PICKAXE x1 \"Mithril Pickaxe\" [A pickaxe made out of pure mithril]" + tool,
                "#,#,# -,STICK,- -,STICK,-"},
            {"IRON_AXE x1", "IRON_AXE x1 \"Mithril Axe\" [An axe made out of pure mithril]" + tool,
                "#,#,- #,STICK,- -,STICK,-", "-,#,# -,STICK,# -,STICK,-"},
            {"IRON_SPADE x1", "IRON_SPADE x1 \"Mithril Shovel\" [A shovel made out of pure mithril]" + tool,
                "-,#,- -,STICK,- -,STICK,-", "-,STICK,- -,STICK,- -,#,-"},
            {"IRON_HOE x1", "IRON_HOE x1 \"Mithril Hoe\" [A hoe made out of pure mithril] {LOOT_BONUS_BLOCKS=10, DURABILITY=10}",
                "-,#,# -,STICK,- -,STICK,-", "#,#,- -,STICK,- -,STICK,-"},
            {"IRON_SWORD x1", "IRON_SWORD x1 \"Mithril Sword\" [A sword made out of pure mithril]"
                + " {LOOT_BONUS_BLOCKS=10, DAMAGE_ALL=10, KNOCKBACK=10, DURABILITY=10}", "-,#,- -,#,- -,STICK,-"},
            {"IRON_HELMET x1", "CHAINMAIL_HELMET x1 \"Mithril Helmet\" [A helmet made out of pure mithril]" + armour,
                "#,#,# #,-,# -,-,-", "-,-,- #,#,# #,-,#"},
            {"IRON_CHESTPLATE x1", "CHAINMAIL_CHESTPLATE x1 \"Mithril Chestplate\" [A chestplate made out of pure mithril]"
                + armour, "#,-,# #,#,# #,#,#"},
            {"IRON_LEGGINGS x1", "CHAINMAIL_LEGGINGS x1 \"Mithril Leggings\" [Leggings made out of pure mithril]" + armour,
                "#,#,# #,-,# #,-,#"},
            {"IRON_BOOTS x1", "CHAINMAIL_BOOTS x1 \"Mithril Boots\" [Boots made out of pure mithril]" + armour,
                "#,-,# #,-,# -,-,-", "-,-,- #,-,# #,-,#"},
            {"nothing", bow, "-,#,STRING #,-,STRING -,#,STRING", "STRING,#,- STRING,-,# STRING,#,-"},
        };
        List<String> crafts = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (String[] row : gear) {
            // Skips the two result columns; a second grid is another layout that must give the
            // same results.
            for (String grid : Arrays.copyOfRange(row, 2, row.length)) {
                crafts.add("craft " + grid.replace("#", MITHRIL));
                crafts.add("craft " + grid.replace("#", "IRON_INGOT"));
                crafts.add("craft " + grid.replace("#", "IRON_INGOT:LOOT_BONUS_BLOCKS=5"));
                // No plain iron tool or armour recipe remains, so the plug-in swaps its mithril
                // result for the plain item, or for nothing in the bow row.
                expected.addAll(List.of("result: " + row[1], "result: " + row[0], "result: " + row[0]));
                // True for two or more #, as a mix needs one of each; a one-ingot grid gets no
                // mixed craft.
                if (grid.indexOf('#') != grid.lastIndexOf('#')) {
                    // Only the first ingot becomes mithril, so a single plain ingot must spoil the
                    // result.
                    crafts.add("craft " + grid.replaceFirst("#", MITHRIL).replace("#", "IRON_INGOT"));
                    expected.add("result: nothing");
                }
            }
        }
        assertEquals(expected, results(crafts.toArray(new String[0])));
    }

    /** Each row: the grid with # for an ingot, and what plain ingots make; any mithril ingot makes nothing. */
    @Test
    void guardedIronItemsRefuseMithril() throws Exception {
        String[][] guarded = {
            {"-,#,- #,REDSTONE,# -,#,-", "COMPASS x1"},
            {"#,#,# #,#,# #,#,#", "IRON_BLOCK x1"},
            {"#,#,- #,#,- #,#,-", "IRON_DOOR x1"},
            {"#,-,# -,#,- -,-,-", "BUCKET x1"},
            {"#,-,# #,#,# -,-,-", "MINECART x1"},
            {"#,STICK,# #,REDSTONE_TORCH_ON,# #,STICK,#", "ACTIVATOR_RAIL x6"},
            {"IRON_BLOCK,IRON_BLOCK,IRON_BLOCK -,#,- #,#,#", "ANVIL x1"},
            {"#,-,# #,-,# #,#,#", "CAULDRON x1"},
            {"#,-,# #,STONE_PLATE,# #,REDSTONE,#", "DETECTOR_RAIL x6"},
            {"#,-,- -,FLINT,- -,-,-", "FLINT_AND_STEEL x1"},
            {"#,-,# #,CHEST,# -,#,-", "HOPPER x1"},
            {"#,#,# #,#,# -,-,-", "IRON_FENCE x16"},
            {"WOOD,WOOD,WOOD COBBLESTONE,#,COBBLESTONE COBBLESTONE,REDSTONE,COBBLESTONE", "PISTON_BASE x1"},
            {"#,-,# #,STICK,# #,-,#", "RAILS x16"},
            {"-,#,- #,-,- -,-,-", "SHEARS x1"},
            {"#,-,- STICK,-,- WOOD,-,-", "TRIPWIRE_HOOK x2"},
            {"#,#,- -,-,- -,-,-", "IRON_PLATE x1"},
        };
        List<String> crafts = new ArrayList<>();
        List<String> expected = new ArrayList<>();
        for (String[] row : guarded) {
            crafts.add("craft " + row[0].replace("#", "IRON_INGOT"));
            // One mithril ingot among plain ones must block the item; in one-ingot rows such as
            // SHEARS that ingot is the mithril one.
            crafts.add("craft " + row[0].replaceFirst("#", MITHRIL).replace("#", "IRON_INGOT"));
            expected.addAll(List.of("result: " + row[1], "result: nothing"));
        }
        assertEquals(expected, results(crafts.toArray(new String[0])));
    }

    @Test
    void updateCheckAtStart() throws Exception {
        listed("1.1");
        // 1.1 differs from the running version, so the file lands in plugins/update under the
        // running jar's name.
        assertTrue(run(updatePort, UPDATES).contains("\u00a7aPelteTec successfully download a new version!\n"));
        assertArrayEquals(Files.readAllBytes(updates.resolve("83685/PelteTec.jar")),
                Files.readAllBytes(dir.resolve("plugins/update/PelteTec.jar")));

        // Up-to-date here means 1.0 is the built plug-in's own version.
        listed("1.0");
        assertTrue(run(updatePort, UPDATES).contains("\u00a7ePelteTec is up-to-date!\n"));

        // Nothing serves a port just freed, so the check fails.
        assertTrue(run(freePort(), UPDATES)
                .contains("\u00a7cError download new file. Please type /PelteTec update to try again.\n"));
    }

    @Test
    void updateCommandChecksAgainAndOtherArgumentsPrintUsage() throws Exception {
        listed("1.0");
        // foo and the bare command both print the usage; update checks although the config turns
        // the auto updater off, and end of input ends the run.
        String output = run(updatePort, NO_UPDATES, "PelteTec foo", "PelteTec update", "PelteTec");
        assertEquals("\u00a7aPelteTec has been enabled!\n/PelteTec update\n\u00a7ePelteTec is checking for updates...\n"
                + "\u00a7ePelteTec is up-to-date!\n/PelteTec update\n\u00a7cPelteTec has been disabled!\n", output);
        // Updater makes this folder only when a download is due.
        assertFalse(Files.exists(dir.resolve("plugins/update")));
    }
}
