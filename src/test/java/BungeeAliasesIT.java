/*
 * Integration tests that load the built plugin jar into StandInProxy and check the text each chat
 * line prints. Before each test, a fresh temporary plugins folder gets the jar and a new proxy
 * enables it. Every test therefore starts from the default config, with the player on survival.
 * Tests overwrite config.yml and then reload it with bareload.
 */
import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;

public class BungeeAliasesIT {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Path config;
    private StandInProxy proxy;

    // A first start: the default config.yml is written and read.
    @Before
    public void start() throws Exception {
        Path plugins = folder.getRoot().toPath();
        // Fails unless the jar has already been built under target.
        Files.copy(Paths.get("target/BungeeAliases.jar"), plugins.resolve("BungeeAliases.jar"));
        config = plugins.resolve("BungeeAliases/config.yml");
        proxy = new StandInProxy(folder.getRoot(), "survival", "lobby");
    }

    @Test
    public void aliasesOfTheDefaultConfig() {
        // Order matters: this line moves the player to lobby, which is why the third line is told
        // it is already there.
        assertEquals("Connecting you to lobby...\nconnected to lobby\n", proxy.chat("HUB"));
        assertEquals("passed on to lobby: hub now\n", proxy.chat("hub now"));
        assertEquals("You are already connected to lobby!\n", proxy.chat("hub"));
        assertEquals("passed on to lobby: lobby\n", proxy.chat("lobby"));
    }

    @Test
    public void reloadNeedsThePermissionOrTheConsole() throws Exception {
        Files.write(config, "aliases:\n  nether:\n    hell: {}\n".getBytes());

        // A Mockito mock returns false from hasPermission, so this reload is refused and the
        // default aliases still hold.
        proxy.pluginManager.dispatchCommand(mock(ProxiedPlayer.class), "bareload");
        assertEquals("Connecting you to lobby...\nconnected to lobby\n", proxy.chat("hub"));

        proxy.pluginManager.dispatchCommand(mock(CommandSender.class), "bareload");
        assertEquals("passed on to lobby: hub\n", proxy.chat("hub"));
        assertEquals("passed on to lobby: hell\n", proxy.chat("hell"));
        assertEquals("BungeeAliases config reloaded!\n", proxy.chat("/bareload"));
    }

    @Test
    public void brokenConfigLeavesNoAliases() throws Exception {
        Files.write(config, "aliases: [".getBytes());

        assertEquals("BungeeAliases config could not be reloaded, see the console!\n", proxy.chat("/bareload"));
        // The failed reload leaves no aliases, so hub goes to survival, where the new proxy placed
        // the player.
        assertEquals("passed on to survival: hub\n", proxy.chat("hub"));
    }
}
