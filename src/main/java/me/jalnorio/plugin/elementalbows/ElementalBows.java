/*
 * Enables the plugin: it loads settings, registers the Shoot listener, adds crafting recipes only
 * when the config allows, and binds a command executor to both command names.
 */
package me.jalnorio.plugin.elementalbows;

import me.jalnorio.plugin.elementalbows.Commands.Command;
import me.jalnorio.plugin.elementalbows.Events.Shoot;
import me.jalnorio.plugin.elementalbows.Items.Recipes;
import me.jalnorio.plugin.elementalbows.Utils.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ElementalBows extends JavaPlugin {

    /**
     * Shared singleton; setup must run in onEnable before getConfig is read.
     */
    private SettingsManager settings = SettingsManager.getInstance();

    @Override
    public void onEnable() {
        //Setting up config
        settings.setup(this);

        //Register events
        final PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new Shoot(this), this);

        //Crafting
        if(settings.getConfig().getBoolean("CraftBows")) {
            // Runs only when CraftBows is true; Bukkit's getBoolean reads a missing key as false.
            Recipes.itemRecipes();
        }

        //Registering command
        getCommand("eb").setExecutor(new Command());
        getCommand("elementalbows").setExecutor(new Command());
    }
}
