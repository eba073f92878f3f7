// Bukkit API stand-in: a player with op status and permission attachments.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class Player extends CommandSender
{
    public final List<PermissionAttachment> attachments = new ArrayList<>();
    private boolean op;

    public Player(String name)
    {
        super(name);
    }

    // The offline-mode id, so a name keeps its config entry.
    public UUID getUniqueId()
    {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
    }

    public boolean isOp()
    {
        return op;
    }

    public void setOp(boolean op)
    {
        this.op = op;
    }

    public boolean isOnline()
    {
        return Bukkit.getPlayer(getName()) == this;
    }

    public PermissionAttachment addAttachment(JavaPlugin plugin)
    {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    public void removeAttachment(PermissionAttachment attachment)
    {
        attachments.remove(attachment);
    }

    // The newest attachment setting it decides, else the op status.
    @Override
    public boolean hasPermission(String permission)
    {
        Boolean value = null;
        for (PermissionAttachment attachment : attachments)
        {
            value = attachment.permissions.getOrDefault(permission, value);
        }
        return value == null ? op : value;
    }
}
