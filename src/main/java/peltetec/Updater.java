package peltetec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Asks the plug-in site's file list for the project's newest file and, when its version differs from
 * the running one, downloads it into the server's update folder under the name of the plug-in's own
 * jar. The whole check runs in the constructor; the base URL can be set with the system property
 * peltetec.updater.url.
 */
public class Updater {

    public enum UpdateType {
        DEFAULT
    }

    public enum UpdateResult {
        SUCCESS, NO_UPDATE, FAIL_NO_ANSWER, FAIL_BAD_ANSWER, FAIL_NO_FILES, FAIL_DOWNLOAD
    }

    private final UpdateResult result;

    public Updater(JavaPlugin plugin, int id, File file, UpdateType type, boolean announce) {
        this.result = check(plugin, id, file, announce);
    }

    public UpdateResult getResult() {
        return result;
    }

    private static UpdateResult check(JavaPlugin plugin, int id, File file, boolean announce) {
        String base = System.getProperty("peltetec.updater.url", "https://api.curseforge.com/servermods");
        Object answer;
        try (Reader in = new InputStreamReader(new URL(base + "/files?projectIds=" + id).openStream(), StandardCharsets.UTF_8)) {
            answer = JSONValue.parse(in);
        } catch (IOException e) {
            return UpdateResult.FAIL_NO_ANSWER;
        }
        if (!(answer instanceof JSONArray)) {
            return UpdateResult.FAIL_BAD_ANSWER;
        }
        JSONArray files = (JSONArray) answer;
        if (files.isEmpty()) {
            return UpdateResult.FAIL_NO_FILES;
        }
        // The last file is the newest; its title ends with " v" and the version.
        Object latest = files.get(files.size() - 1);
        String title = latest instanceof JSONObject ? String.valueOf(((JSONObject) latest).get("name")) : "";
        if (!title.contains(" v")) {
            return UpdateResult.FAIL_BAD_ANSWER;
        }
        if (title.substring(title.lastIndexOf(" v") + 2).equals(plugin.getDescription().getVersion())) {
            return UpdateResult.NO_UPDATE;
        }
        File target = new File(plugin.getServer().getUpdateFolderFile(), file.getName());
        if (announce) {
            plugin.getLogger().info("Downloading " + title + " to " + target);
        }
        target.getParentFile().mkdirs();
        try (InputStream in = new URL(String.valueOf(((JSONObject) latest).get("downloadUrl"))).openStream()) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            target.delete();
            return UpdateResult.FAIL_DOWNLOAD;
        }
        return UpdateResult.SUCCESS;
    }
}
