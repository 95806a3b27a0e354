package me.jalnorio.plugin.elementalbows.Utils;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class SettingsManager {

    private static SettingsManager instance = new SettingsManager();
    private FileConfiguration config;

    public static SettingsManager getInstance() {
        return instance;
    }

    /**
     * Writes the default config.yml into the plugin's data folder when it is missing, then loads it.
     */
    public void setup(Plugin plugin) {
        plugin.saveDefaultConfig();
        config = plugin.getConfig();
    }

    public FileConfiguration getConfig() {
        return config;
    }
}
