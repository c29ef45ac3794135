/*
 * Keeps each online player's tab-list name rendered from a configured format showing their name
 * and max hearts. start cancels any running timer, then either restores plain names when the
 * feature is disabled or repeats updateAll on a timer; stop cancels the timer and restores plain
 * names.
 */
package me.syrimex.lifestealSwapper;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public final class TabListService {

    private final LifestealSwapper plugin;
    private final HeartService heartService;

    /**
     * Holds the repeating update timer, or null while none is scheduled.
     */
    private BukkitTask task;

    public TabListService(LifestealSwapper plugin, HeartService heartService) {
        this.plugin = plugin;
        this.heartService = heartService;
    }

    public void start() {
        // Cancelling first keeps a repeated start from leaving two timers running.
        stop();

        if (!plugin.getSettings().tabList.enabled()) {
            resetAll();
            return;
        }

        int ticks = plugin.getSettings().tabList.updateTicks();
        // The first run comes after one tick, then every configured number of ticks.
        task = Bukkit.getScheduler().runTaskTimer(plugin, this::updateAll, 1L, ticks);
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }

        resetAll();
    }

    public void updateAll() {
        PluginSettings settings = plugin.getSettings();
        String template = settings.tabList.format();

        for (Player player : Bukkit.getOnlinePlayers()) {
            // Placeholders are filled before colorizing.
            String rendered = Text.applyPlaceholders(template, Map.of(
                    "%name%", player.getName(),
                    "%hearts%", String.valueOf(heartService.getMaxHearts(player))
            ));
            player.setPlayerListName(Text.colorize(rendered));
        }
    }

    private void resetAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setPlayerListName(player.getName());
        }
    }
}
