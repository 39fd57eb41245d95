// Stand-in for org.bukkit.ChatColor: the colours PelteTec uses, as their section-sign codes.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), YELLOW('e'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
