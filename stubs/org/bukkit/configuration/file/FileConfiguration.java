// Bukkit API stand-in: settings in nested sections, on dotted paths.
package org.bukkit.configuration.file;

import java.util.*;

public class FileConfiguration
{
    public final Map<String, Object> root;

    public FileConfiguration(Map<String, Object> root)
    {
        this.root = root;
    }

    public boolean contains(String path)
    {
        return get(path) != null;
    }

    public boolean getBoolean(String path)
    {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Setting null stores a null entry here, which saveConfig then dumps, whereas Bukkit removes
     * the key.
     */
    public void set(String path, Object value)
    {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++)
        {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        section.put(keys[keys.length - 1], value);
    }

    private Object get(String path)
    {
        Object value = root;
        for (String key : path.split("\\."))
        {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }
}
