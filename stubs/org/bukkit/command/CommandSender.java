// Bukkit API stand-in: a sender that prints and keeps its messages; as itself, the console.
package org.bukkit.command;

import java.util.*;

public class CommandSender
{
    public final List<String> messages = new ArrayList<>();
    private final String name;

    public CommandSender(String name)
    {
        this.name = name;
    }

    public void sendMessage(String message)
    {
        System.out.println("[" + name + "] " + message);
        messages.add(message);
    }

    // The console has every permission.
    public boolean hasPermission(String permission)
    {
        return true;
    }

    public String getName()
    {
        return name;
    }
}
