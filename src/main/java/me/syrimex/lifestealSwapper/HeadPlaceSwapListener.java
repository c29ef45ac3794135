/*
 * Handles placing a player-head block and turns it into a heart exchange between the placer and
 * the head's owner through HeartService. Each step returns early if a check fails: swapping
 * disabled, the item is not a player head, there is no owner, the owner is offline, or the head is
 * the placer's own and self-use is off. After the exchange it can remove the placed block, then it
 * messages both players and can play a sound to each. Settings are read once at the start of the
 * event, so one event never mixes values from before and after a reload.
 */
package me.syrimex.lifestealSwapper;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public final class HeadPlaceSwapListener implements Listener {

    private final LifestealSwapper plugin;
    private final HeartService heartService;

    public HeadPlaceSwapListener(LifestealSwapper plugin, HeartService heartService) {
        this.plugin = plugin;
        this.heartService = heartService;
    }

    /**
     * ignoreCancelled skips placements that another handler has already cancelled, so no hearts
     * move for a block that was never placed.
     */
    @EventHandler(ignoreCancelled = true)
    public void onHeadPlace(BlockPlaceEvent event) {
        PluginSettings settings = plugin.getSettings();
        if (!settings.headSwap.enabled()) {
            return;
        }

        ItemStack item = event.getItemInHand();
        if (item.getType() != Material.PLAYER_HEAD) {
            return;
        }

        ItemMeta meta = item.getItemMeta();
        if (!(meta instanceof SkullMeta skullMeta)) {
            return;
        }

        OfflinePlayer owner = skullMeta.getOwningPlayer();
        if (owner == null || owner.getUniqueId() == null) {
            return;
        }

        Player placer = event.getPlayer();
        Player ownerPlayer = Bukkit.getPlayer(owner.getUniqueId());

        // Only this branch tells the placer why nothing happened.
        if (settings.headSwap.requireOwnerOnline() && ownerPlayer == null) {
            send(placer, settings.messages.ownerOffline());
            return;
        }

        // With requireOwnerOnline off, an offline owner still ends the event here, but with no
        // message. An exchange needs both players online because HeartService works on live Player
        // objects.
        if (ownerPlayer == null) {
            return;
        }

        if (!settings.headSwap.allowSelfUse() && placer.getUniqueId().equals(ownerPlayer.getUniqueId())) {
            send(placer, settings.messages.selfHeadBlocked());
            return;
        }

        switch (settings.headSwap.mode()) {
            // Each side is clamped by setMaxHearts. With min 1 and max 20, a placer with 8 and an
            // owner with 14 end with 14 and 8.
            case FULL_SWAP -> heartService.swapAllHearts(placer, ownerPlayer);
            // The owner gives transferAmount hearts to the placer. Hearts the placer cannot take
            // because of the max go back to the owner, so the total never shrinks.
            case TRANSFER_FROM_OWNER -> heartService.transferHearts(ownerPlayer, placer, settings.headSwap.transferAmount());
            case TRANSFER_TO_OWNER -> heartService.transferHearts(placer, ownerPlayer, settings.headSwap.transferAmount());
        }

        if (settings.headSwap.removePlacedHeadBlock()) {
            Block block = event.getBlockPlaced();
            // The false flag sets the block to air without a physics update.
            block.setType(Material.AIR, false);
        }

        // Messages are sent after the exchange and go out even when the amount transferred was
        // zero.
        send(placer, Text.applyPlaceholders(settings.messages.swapPlacer(), Map.of("%owner%", ownerPlayer.getName())));
        send(ownerPlayer, Text.applyPlaceholders(settings.messages.swapOwner(), Map.of("%placer%", placer.getName())));

        if (settings.sounds.enabled()) {
            playSound(placer, settings.sounds.swapPlacer());
            playSound(ownerPlayer, settings.sounds.swapOwner());
        }
    }

    private void send(Player player, String message) {
        player.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + message));
    }

    /**
     * Sound names come from config. Any name Sound.valueOf does not recognise is dropped silently,
     * so a typo mutes that sound and breaks nothing.
     */
    private void playSound(Player player, String soundName) {
        try {
            Sound sound = Sound.valueOf(soundName.toUpperCase());
            player.playSound(player.getLocation(), sound, 1.0f, 1.0f);
        } catch (IllegalArgumentException ignored) {
        }
    }
}
