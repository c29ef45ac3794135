/*
 * When head drops are enabled, each player death adds a player head to the drops. The head is
 * owned by the victim and named from the configured display name, with %player% replaced by the
 * victim's name, then given the configured lore. Settings are read again on every death, so a
 * config reload applies from the next death on.
 */
package me.syrimex.lifestealSwapper;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public final class HeadDropListener implements Listener {

    private final LifestealSwapper plugin;

    public HeadDropListener(LifestealSwapper plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        PluginSettings settings = plugin.getSettings();
        if (!settings.heads.dropOnDeath()) {
            return;
        }

        Player victim = event.getEntity();
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta skullMeta = (SkullMeta) head.getItemMeta();
        // Without skull meta no head is added; the death drops are left as they were.
        if (skullMeta == null) {
            return;
        }

        skullMeta.setOwningPlayer(victim);
        skullMeta.setDisplayName(Text.colorize(Text.applyPlaceholders(settings.heads.displayName(), Map.of("%player%", victim.getName()))));
        skullMeta.setLore(Text.colorize(settings.heads.lore()));
        head.setItemMeta(skullMeta);

        event.getDrops().add(head);
    }
}
