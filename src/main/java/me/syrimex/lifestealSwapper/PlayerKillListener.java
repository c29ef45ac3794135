/*
 * On a player death caused by another player, removes the configured hearts from the victim and
 * adds the configured hearts to the killer. Each of them then gets a message with the amounts that
 * actually changed, and optionally a sound. Deaths with no player killer, and self-kills unless
 * allowed, change nothing.
 */
package me.syrimex.lifestealSwapper;

import java.util.Map;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public final class PlayerKillListener implements Listener {

    private final LifestealSwapper plugin;
    private final HeartService heartService;

    public PlayerKillListener(LifestealSwapper plugin, HeartService heartService) {
        this.plugin = plugin;
        this.heartService = heartService;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        PluginSettings settings = plugin.getSettings();
        if (!settings.lifesteal.enabled()) {
            return;
        }

        Player victim = event.getEntity();
        Player killer = victim.getKiller();

        // A death with no player killer returns at this check or the next whatever
        // requirePlayerKiller says, so such deaths never change hearts.
        if (settings.lifesteal.requirePlayerKiller() && killer == null) {
            return;
        }

        if (killer == null) {
            return;
        }

        if (!settings.lifesteal.allowSelfKill() && killer.getUniqueId().equals(victim.getUniqueId())) {
            return;
        }

        // Loss and gain are separate and each is clamped. A victim already at the min of 1 loses
        // 0, yet the killer still gains killerGain. A killer at the max gains 0 while the victim
        // still loses.
        int removed = heartService.removeHearts(victim, settings.lifesteal.victimLoss());
        int gained = heartService.addHearts(killer, settings.lifesteal.killerGain());

        // The placeholders show the clamped results, not the configured amounts.
        send(victim, Text.applyPlaceholders(settings.messages.killVictim(), Map.of("%victim_loss%", String.valueOf(removed))));
        send(killer, Text.applyPlaceholders(settings.messages.killKiller(), Map.of("%killer_gain%", String.valueOf(gained), "%victim%", victim.getName())));

        if (settings.sounds.enabled()) {
            playSound(victim, settings.sounds.killVictim());
            playSound(killer, settings.sounds.killKiller());
        }
    }

    private void send(Player player, String message) {
        player.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + message));
    }

    private void playSound(Player player, String soundName) {
        try {
            // An unknown sound name from config is skipped silently.
            Sound sound = Sound.valueOf(soundName.toUpperCase());
            player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
