// Stand-in Bukkit server: loads the plug-in, logs players in and out, runs commands.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
    public final CommandSender console = new CommandSender("CONSOLE");
    private final PluginManager pluginManager = new PluginManager();
    final Map<String, Player> players = new HashMap<>();
    private final Map<String, Map<String, String>> commands;
    private final JavaPlugin plugin;

    /**
     * Unlike Bukkit, where Server is an interface the game implements, this stub is a class whose
     * constructor loads plugin.yml from the classpath, instantiates its main class and enables it
     * at once.
     */
    public Server(File pluginsFolder) throws ReflectiveOperationException
    {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        commands = (Map<String, Map<String, String>>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        pluginManager.plugin = plugin;
        plugin.onEnable();
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public Player login(String name) throws ReflectiveOperationException
    {
        Player player = new Player(name);
        pluginManager.callEvent(new PlayerLoginEvent(player));
        players.put(name.toLowerCase(), player);
        return player;
    }

    public void quit(String name) throws ReflectiveOperationException
    {
        pluginManager.callEvent(new PlayerQuitEvent(players.remove(name.toLowerCase())));
    }

    public void stop()
    {
        plugin.onDisable();
    }

    public void dispatchCommand(CommandSender sender, String line)
    {
        String[] words = line.trim().split("\\s+");
        // Command names are looked up case-sensitively here, while Bukkit's command map matches
        // them ignoring case.
        Map<String, String> command = commands.get(words[0]);
        if (line.equalsIgnoreCase("help " + plugin.getName()))
        {
            commands.forEach((name, entry) -> sender.sendMessage("/" + name + ": " + entry.get("description")));
        }
        else if (command == null)
        {
            sender.sendMessage("Unknown command.");
        }
        else if (!plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length)))
        {
            sender.sendMessage(command.get("usage").replace("<command>", words[0]));
        }
    }

    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("plugins"));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); )
        {
            String[] words = line.split(" ", 2);
            switch (words[0])
            {
                case "login" -> server.login(words[1]);
                case "quit" -> server.quit(words[1]);
                default -> server.dispatchCommand(line.startsWith("@") ? Bukkit.getPlayer(words[0].substring(1)) : server.console,
                        line.startsWith("@") ? words[1] : line);
            }
        }
        server.stop();
    }
}
