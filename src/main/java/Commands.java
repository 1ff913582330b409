/*
 * Registers the bareload command, which rereads the plugin configuration and reports success or
 * failure to the sender.
 */
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Commands extends Command {
    private BungeeAliases bungeeAliases;

    public Commands(BungeeAliases bungeeAliases) {
        super("bareload");

        this.bungeeAliases = bungeeAliases;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Console and other non-player senders pass without the permission, and players lacking it
        // get no reply at all.
        if (sender.hasPermission("bungeealiases.reload") || !(sender instanceof ProxiedPlayer)) {
            // The failure text points to the console because loadConfig prints the exception's
            // stack trace instead of returning it.
            if(bungeeAliases.loadConfig())
                sender.sendMessage(new ComponentBuilder("BungeeAliases config reloaded!").color(ChatColor.GREEN).create());
            else
                sender.sendMessage(new ComponentBuilder("BungeeAliases config could not be reloaded, see the console!").color(ChatColor.RED).create());
        }
    }
}
