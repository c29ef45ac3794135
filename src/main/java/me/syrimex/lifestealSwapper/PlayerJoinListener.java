/*
 * Gives first-time players the configured starting hearts on join, if that option is on. Returning
 * players keep their current max, and the value is clamped like any other set.
 */
package me.syrimex.lifestealSwapper;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class PlayerJoinListener implements Listener {

    private final LifestealSwapper plugin;
    private final HeartService heartService;

    public PlayerJoinListener(LifestealSwapper plugin, HeartService heartService) {
        this.plugin = plugin;
        this.heartService = heartService;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        if (!plugin.getSettings().join.applyStartingHeartsToNewPlayers()) {
            return;
        }

        // hasPlayedBefore is false only on a player's first join, so a later join never resets
        // hearts.
        if (event.getPlayer().hasPlayedBefore()) {
            return;
        }

        heartService.setMaxHearts(event.getPlayer(), plugin.getSettings().hearts.starting());
    }
}
