// Bukkit API stand-in: a plug-in's name, folder, logger and config.yml.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin
{
    private String name;
    private File dataFolder;
    private FileConfiguration config;

    // Called by the stand-in server as it loads the plug-in.
    public void init(String name, File dataFolder)
    {
        this.name = name;
        this.dataFolder = dataFolder;
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        return false;
    }

    public String getName()
    {
        return name;
    }

    public Server getServer()
    {
        return Bukkit.getServer();
    }

    public Logger getLogger()
    {
        return Logger.getLogger(name);
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    /**
     * Returns null until reloadConfig runs, whereas Bukkit's getConfig loads config.yml on its
     * first call.
     */
    public FileConfiguration getConfig()
    {
        return config;
    }

    public void reloadConfig()
    {
        Map<String, Object> root = null;
        try (Reader reader = new FileReader(new File(dataFolder, "config.yml")))
        {
            root = new Yaml().load(reader);
        }
        catch (IOException e)
        {
            // No config.yml: empty settings.
        }
        // Unlike Bukkit, no defaults from the jar's config.yml are attached, so missing keys read
        // as null or false.
        config = new FileConfiguration(root == null ? new LinkedHashMap<>() : root);
    }

    public void saveConfig()
    {
        write("config.yml", new ByteArrayInputStream(new Yaml().dump(getConfig().root).getBytes()));
    }

    public void saveDefaultConfig()
    {
        saveResource("config.yml", false);
    }

    public void saveResource(String name, boolean replace)
    {
        if (replace || !new File(dataFolder, name).exists())
        {
            write(name, getClass().getResourceAsStream("/" + name));
        }
    }

    private void write(String name, InputStream in)
    {
        dataFolder.mkdirs();
        try (in)
        {
            Files.copy(in, new File(dataFolder, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }
}
