// Stand-in for the plug-in site's file-listing web API. Run as: standin.UpdateServer PORT FOLDER.
// On 127.0.0.1 only, GET /servermods/files?projectIds=ID lists the jars in FOLDER/ID/, oldest first, and
// each listed downloadUrl serves that jar's bytes.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

import org.bukkit.plugin.PluginDescriptionFile;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class UpdateServer {
    private UpdateServer() {
    }

    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File folder = new File(args[1]);
        String base = "http://127.0.0.1:" + port + "/servermods";
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/servermods/files", exchange -> {
            String id = exchange.getRequestURI().getQuery().replaceFirst(".*projectIds=([^&]*).*", "$1");
            File[] listed = new File(folder, id).listFiles((dir, name) -> name.endsWith(".jar"));
            File[] jars = listed == null ? new File[0] : listed;
            Arrays.sort(jars, Comparator.comparingLong(File::lastModified));
            JSONArray files = new JSONArray();
            for (File jar : jars) {
                PluginDescriptionFile description = Main.description(jar);
                // Only name, fileName, releaseType and downloadUrl are set here, whereas the real
                // listing also carries fields such as md5, gameVersion and projectId.
                JSONObject file = new JSONObject();
                file.put("name", description.getName() + " v" + description.getVersion());
                file.put("fileName", jar.getName());
                file.put("releaseType", "release");
                file.put("downloadUrl", base + "/download/" + id + "/" + jar.getName());
                files.add(file);
            }
            send(exchange, files.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/servermods/download/", exchange -> send(exchange, Files.readAllBytes(
                new File(folder, exchange.getRequestURI().getPath().substring("/servermods/download/".length())).toPath())));
        http.start();
        System.out.println("Update stand-in listening on " + base);
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
