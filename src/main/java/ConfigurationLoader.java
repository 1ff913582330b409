/*
 * Lazily loads a YAML Configuration from a file in the plugin's data folder. When no such file
 * exists, it first creates the folder and copies the jar resource of the same name there. The
 * loaded object is kept in a field, so later calls return it without reading the file again, and
 * edits made afterwards are not seen by this instance.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ConfigurationLoader {
    private Plugin plugin;
    private String fileName;
    private Configuration configuration;

    public ConfigurationLoader(Plugin plugin, String fileName) {
        this.plugin = plugin;
        this.fileName = fileName;
    }

    // Read on first use, so that a broken file fails inside the caller's try.
    public Configuration getConfiguration() throws IOException {
        if(configuration == null) {
            File file = new File(plugin.getDataFolder(), fileName);

            if(!file.exists()) {
                plugin.getDataFolder().mkdirs();

                try(InputStream resource = plugin.getResourceAsStream(fileName)) {
                    Files.copy(resource, file.toPath());
                }
            }
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        }
        return configuration;
    }
}
