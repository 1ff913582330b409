// Stands in for the BungeeCord proxy: loads plugins/ with the API's PluginManager for one player.
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.Scanner;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.connection.Server;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class StandInProxy {
    public final PluginManager pluginManager;
    private final StringBuilder printed = new StringBuilder();
    private final Server server = mock(Server.class);
    private ServerInfo current;
    private final ProxiedPlayer player = mock(ProxiedPlayer.class, invocation -> {
        switch(invocation.getMethod().getName()) {
            case "sendMessage":
                for(Object component : invocation.getArguments())
                    printed.append(((BaseComponent) component).toPlainText()).append('\n');
                return null;
            // The switch happens at once here, unlike BungeeCord, which connects asynchronously.
            case "connect":
                current = invocation.getArgument(0);
                printed.append("connected to " + current.getName() + "\n");
                return null;
            // The player holds every permission here, unlike BungeeCord, which checks the
            // permissions granted to the player.
            case "hasPermission":
                return true;
            case "getServer":
                return server;
        }
        return RETURNS_DEFAULTS.answer(invocation);
    });

    public StandInProxy(File pluginsFolder, String... servers) {
        ProxyServer proxy = mock(ProxyServer.class);
        when(proxy.getLogger()).thenReturn(Logger.getLogger("StandInProxy"));
        when(proxy.getPluginsFolder()).thenReturn(pluginsFolder);
        when(proxy.getConfig()).thenReturn(mock(ProxyConfig.class));
        pluginManager = new PluginManager(proxy);
        when(proxy.getPluginManager()).thenReturn(pluginManager);
        for(String name : servers) {
            ServerInfo serverInfo = mock(ServerInfo.class);
            when(serverInfo.getName()).thenReturn(name);
            when(proxy.getServerInfo(name)).thenReturn(serverInfo);
        }
        current = proxy.getServerInfo(servers[0]);
        when(server.getInfo()).thenAnswer(invocation -> current);

        // The API logs through it; it is set once a JVM.
        if(ProxyServer.getInstance() == null)
            ProxyServer.setInstance(proxy);
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    // Handles one chat line as the proxy does; returns what it printed.
    public String chat(String line) {
        printed.setLength(0);
        if(!pluginManager.callEvent(new ChatEvent(player, server, line)).isCancelled()
                && !(line.startsWith("/") && pluginManager.dispatchCommand(player, line.substring(1))))
            printed.append("passed on to " + current.getName() + ": " + line + "\n");
        return printed.toString();
    }

    public static void main(String[] args) {
        StandInProxy proxy = new StandInProxy(new File("plugins"), args);
        for(Scanner in = new Scanner(System.in); in.hasNextLine();)
            System.out.print(proxy.chat(in.nextLine()));
    }
}
