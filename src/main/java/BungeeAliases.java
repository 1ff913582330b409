/*
 * Turns a chat message matching a configured alias into a move to that alias's server. Enabling
 * loads config.yml into Alias entries and message settings, then registers the chat listener and
 * the reload command, which reruns the same loader while the proxy runs.
 */
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.event.EventPriority;

public class BungeeAliases extends Plugin implements Listener {
    private List<Alias> aliases;

    private boolean connectingMessages = false;
    private String connectingMessage;
    private String alreadyConnectedMessage;

    public void onEnable() {
        loadConfig();
        getProxy().getPluginManager().registerListener(this, this);
        getProxy().getPluginManager().registerCommand(this, new Commands(this));
    }

    public void onDisable() { }

    /**
     * Returns true only when every setting and alias was read; on any exception it prints the
     * trace and returns false, which the reload command reports.
     */
    public boolean loadConfig() {
        ConfigurationLoader configurationLoader = new ConfigurationLoader(this, "config.yml");

        // A fresh list is built on each call, and the copy-on-write list lets a chat event iterate
        // it while entries are still being added.
        aliases = new CopyOnWriteArrayList<Alias>();

        try {
            connectingMessages = configurationLoader.getConfiguration().getBoolean("connectingMessages");
            connectingMessage = configurationLoader.getConfiguration().getString("connectingMessage");
            alreadyConnectedMessage = configurationLoader.getConfiguration().getString("alreadyConnectedMessage");

            // Each server key under aliases holds its alias keys, so the path
            // aliases.lobby.hub.forward yields Alias("lobby", "hub", forward).
            for(String server : configurationLoader.getConfiguration().getSection("aliases").getKeys()) {
                for(String alias : configurationLoader.getConfiguration().getSection("aliases." + server).getKeys()) {
                    aliases.add(new Alias(server, alias, configurationLoader.getConfiguration().getBoolean("aliases." + server + "." + alias + ".forward")));
                }
            }
            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Skips messages that are already cancelled, and compares each alias with the whole message
     * ignoring case, so "HUB" matches alias hub but "hub now" does not.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onChatEvent(ChatEvent event) {
        if(event.isCancelled())
            return;

        for(Alias alias : aliases) {
            if(alias.alias.equalsIgnoreCase(event.getMessage())) {
                ServerInfo serverInfo = getProxy().getServerInfo(alias.server);

                if(serverInfo != null) {
                    ProxiedPlayer proxiedPlayer = (ProxiedPlayer) event.getSender();

                    // When the player is already on the target server, a forwarding alias lets the
                    // message pass through unchanged; otherwise the player is told and the message
                    // is dropped.
                    if (!alias.server.equals(proxiedPlayer.getServer().getInfo().getName())) {
                        if(connectingMessages)
                            proxiedPlayer.sendMessage(new TextComponent(String.format(connectingMessage, alias.server)));

                        if(!event.isCancelled())
                            event.setCancelled(true);

                        proxiedPlayer.connect(serverInfo);
                    } else {
                        if(!alias.forward) {
                            if(connectingMessages)
                                proxiedPlayer.sendMessage(new TextComponent(String.format(alreadyConnectedMessage, alias.server)));

                            if(!event.isCancelled())
                                event.setCancelled(true);
                        }

                    }
                }
            }
        }
    }
}
