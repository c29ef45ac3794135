/*
 * Plugin entry point. It loads the config into a PluginSettings snapshot, builds one shared
 * HeartService, registers the four event listeners and the lifesteal command, and starts the
 * tab-list updates. Listeners and the command call getSettings on each use, so reloadPluginConfig
 * swaps the snapshot for all of them at once.
 */
package me.syrimex.lifestealSwapper;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class LifestealSwapper extends JavaPlugin {

    private PluginSettings settings;
    private HeartService heartService;
    private TabListService tabListService;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Settings must exist before any listener or service reads them. tabListService is still
        // null here, so this first call does not start it; start is called once at the end of
        // onEnable.
        reloadPluginConfig();

        heartService = new HeartService(this);
        tabListService = new TabListService(this, heartService);

        Bukkit.getPluginManager().registerEvents(new PlayerKillListener(this, heartService), this);
        Bukkit.getPluginManager().registerEvents(new HeadDropListener(this), this);
        Bukkit.getPluginManager().registerEvents(new HeadPlaceSwapListener(this, heartService), this);
        Bukkit.getPluginManager().registerEvents(new PlayerJoinListener(this, heartService), this);

        // Fails enable with a clear message if plugin.yml does not declare the command.
        PluginCommand command = Objects.requireNonNull(getCommand("lifesteal"), "lifesteal command missing in plugin.yml");
        LifestealCommand lifestealCommand = new LifestealCommand(this);
        command.setExecutor(lifestealCommand);
        command.setTabCompleter(lifestealCommand);

        tabListService.start();
    }

    @Override
    public void onDisable() {
        // Guards against a failure in onEnable before the service was created.
        if (tabListService != null) {
            tabListService.stop();
        }
    }

    public void reloadPluginConfig() {
        reloadConfig();
        settings = PluginSettings.from(getConfig());
        // After a reload the tab-list service is started again so it picks up the new settings.
        if (tabListService != null) {
            tabListService.start();
        }
    }

    public PluginSettings getSettings() {
        return settings;
    }

    public HeartService getHeartService() {
        return heartService;
    }
}
