// Stand-in for org.bukkit.Bukkit: static access to the one running stand-in Server.
package org.bukkit;

import org.bukkit.command.CommandSender;

public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static CommandSender getConsoleSender() {
        return server.getConsoleSender();
    }
}
