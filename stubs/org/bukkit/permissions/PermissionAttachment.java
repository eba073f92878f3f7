// Bukkit API stand-in: permissions that a plug-in sets on a player.
package org.bukkit.permissions;

import java.util.*;

public class PermissionAttachment
{
    public final Map<String, Boolean> permissions = new HashMap<>();

    public void setPermission(String name, boolean value)
    {
        permissions.put(name, value);
    }
}
