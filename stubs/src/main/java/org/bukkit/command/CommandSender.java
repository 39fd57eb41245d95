// Stand-in for org.bukkit.command.CommandSender: whoever a message is sent to, here the console.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
