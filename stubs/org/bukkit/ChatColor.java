// Bukkit API stand-in: chat colours, a section sign and a colour code.
package org.bukkit;

public final class ChatColor
{
    public static final String RED = "\u00A7c";
    public static final String GREEN = "\u00A7a";
}
