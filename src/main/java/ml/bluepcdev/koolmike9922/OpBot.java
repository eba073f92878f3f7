package ml.bluepcdev.koolmike9922;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.java.JavaPlugin;

public class OpBot extends JavaPlugin implements Listener
{

    /**
     * ANSI escapes colour console log lines. Each message ends with white to reset the colour.
     */
    public static final String ANSI_CYAN = "\u001B[36m";
    public static final String ANSI_RED = "\u001B[31m";
    public static final String ANSI_WHITE = "\u001B[37m";

    // One attachment per session, reused by grants and revokes.
    private final Map<Player, PermissionAttachment> attachments = new HashMap<>();

    @Override
    public void onEnable()
    {
        getLogger().info(ANSI_CYAN + "Enabled OpBot v3.0 by PluginAuthor" + ANSI_WHITE);
        
        // saveDefaultConfig writes the bundled config.yml only when none exists. reloadConfig then
        // reads the file on disk.
        saveDefaultConfig();
        reloadConfig();
        
        getServer().getPluginManager().registerEvents(this, this);
        
        File readme = new File(this.getDataFolder(), "ReadMe.txt");
        // The existence check keeps an edited ReadMe.txt. saveResource with replace=false logs a
        // warning when the file already exists.
        if(!readme.exists())
        {
            saveResource("ReadMe.txt", false);
        }
        
    }

    @Override
    public void onDisable()
    {
        getLogger().info(ANSI_CYAN+"OpBot Disabled!"+ANSI_WHITE);
        
        // Writes the in-memory config, including entries added by logins and grants.
        saveConfig();
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event)
    {
        Player player = event.getPlayer();
        String uuid = player.getUniqueId().toString();
        
        // This assigns permissions to the player if they have an entry in the config.
        // Players without an entry are recorded with the permission turned off.
        if(this.getConfig().contains("players."+uuid))
        {
            // Attachments last only for this session's Player object, so the stored value is
            // reapplied on every login.
            permgrant(player, this.getConfig().getBoolean("players."+uuid));
        }else
        {
            // A first-time player gets an explicit false entry written and saved, so later logins
            // take the branch above instead.
            permset(player, false);
        }
        
    }
    
    @EventHandler
    public void onLogout(PlayerQuitEvent event){
        Player player = event.getPlayer();
        
        // This removes the session's attachment, if any, then saves the config.
        
        PermissionAttachment perm = attachments.remove(player);
        if(perm != null)
        {
            player.removeAttachment(perm);
        }
        this.saveConfig();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // getName() is the registered command name, not the alias typed, so aliases land in the
        // same branch.
        if (cmd.getName().equalsIgnoreCase("opme"))
        {
            if(!(sender instanceof Player))
            {
                sender.sendMessage(ANSI_RED+"You must be a player to op/deop yourself!"+ANSI_WHITE);
                return true;
            }
            Player player = (Player)sender;
            
            // Only players with opbot.use or opbot.admin may use /opme.
            if(player.hasPermission("opbot.use") || player.hasPermission("opbot.admin"))
            {
                
                // This makes the player an op if every condition was met
                if (player.isOp())
                {
                    sender.sendMessage(ChatColor.RED+"You are already an Op!");
                        return true;
                } else
                {
                    player.setOp(true);
                    sender.sendMessage(ChatColor.GREEN + "You are now an Op.");
                    return true;
                }
            }
            sender.sendMessage(ChatColor.RED+"You don't have permission to Op/Deop yourself!");
            return true;
            

            // This lets a player use /deopme to remove their own op status.
        } else if (cmd.getName().equalsIgnoreCase("deopme"))
        {
            if(!(sender instanceof Player))
            {
                sender.sendMessage(ANSI_RED+"You must be a player to op/deop yourself!"+ANSI_WHITE);
                return true;
            }
            Player player = (Player)sender;
            
            // This allows players with opbot.use or opbot.admin to use the /deopme command.
            if (player.hasPermission("opbot.use") || player.hasPermission("opbot.admin"))
            {
                if (player.isOp())
                {
                    player.setOp(false);
                    sender.sendMessage(ChatColor.GREEN + "You are no longer an Op!");
                    return true;
                } else {
                    sender.sendMessage(ChatColor.RED + "You aren't an Op!");
                    return true;
                }
            }
            sender.sendMessage(ChatColor.RED + "You do not have permission to Op/Deop yourself!");
            return true;
            

            // This allows an admin or console to grant perms to a player for /opme. The setting is
            // stored in the config for that player.
        } else if (cmd.getName().equalsIgnoreCase("grantopme"))
        {
            
            // This ensures that this command can only be used by an admin or console
            if(!(sender instanceof Player) || sender.hasPermission("opbot.admin"))
            {

                
                // This checks to make sure args is only of one length. We only want one player name.
                if (args.length == 1)
                {
                    Player player = Bukkit.getPlayer(args[0]);
                    // If the player isn't online, they won't get the permissions.
                    if (player != null && player.isOnline())
                    {
                        
                            // Written to the config and applied to the online player immediately,
                            // so no relog is needed.
                            permset(player, true);
                            sender.sendMessage("Opme permission granted to "+player.getName());
                            player.sendMessage("You may now op/deop yourself.");
                            
                            return true;
                        
                    } else
                    {
                        sender.sendMessage("Player is not online!");
                        return true;
                    }
                } else
                {
                    sender.sendMessage("Invalid argument length.");
                    // Returning false makes Bukkit show the command's usage message.
                    return false;
                }
            } else
            {
                sender.sendMessage("This is a console/admin command only.");
                return true;
            }
        } else if (cmd.getName().equalsIgnoreCase("revokeopme"))
        {
            // This ensures that this command can only be used by an admin or console. Very similar to /grantopme
            if(!(sender instanceof Player) || sender.hasPermission("opbot.admin"))
            {
                
                // This checks the length of the arguments submitted so we know what player to process.
                if (args.length == 1)
                {
                    
                    // Still more checking that the target is online for permission to take place
                    Player player = Bukkit.getPlayer(args[0]);
                    if (player != null && player.isOnline())
                    {
                        
                            permset(player, false);
                            sender.sendMessage("Opme permission revoked from "+player.getName());
                            player.sendMessage("You may no longer op/deop yourself.");
                            
                            return true;
                        
                    } else
                    {
                        sender.sendMessage("Player is not online!");
                        return true;
                    }
                } else
                {
                    sender.sendMessage("Invalid argument length.");
                    return false;
                }
            } else
            {
                sender.sendMessage("This is a console/admin command only.");
                return true;
            }
            
        // This handles /opbot by showing the plugin's help.
        }else if(cmd.getName().equalsIgnoreCase("opbot"))
        {
            // Runs "help OpBot" as the sender.
            Bukkit.getServer().dispatchCommand(sender, "help OpBot");
            return true;
                
        }
        // Commands not handled here return false so Bukkit shows their usage.
        return false;
    }
    
    // Sets the opbot.use permission of the player to the given value.
    public void permgrant(Player player, Boolean value)
    {
        // The attachment is owned by this plugin, looked up by its own name.
        PermissionAttachment perm = attachments.computeIfAbsent(player, p -> p.addAttachment(Bukkit.getServer().getPluginManager().getPlugin(getName())));
        perm.setPermission("opbot.use", value);
        
    }
    
    // Stores the value in the config and applies it to the player.
    public void permset(Player player, Boolean value)
    {   
        // Keyed by UUID, so the entry stays with the player across name changes.
        this.getConfig().set("players."+player.getUniqueId().toString(), value);
        // Saved at once so a grant or revoke is kept even if the server stops before onDisable
        // runs.
        this.saveConfig();
        permgrant(player, value);
    }
}
