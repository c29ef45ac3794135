/*
 * Reads and changes a player's maximum hearts, where one heart is two points on the MAX_HEALTH
 * attribute's base value. Every write goes through setMaxHearts, which clamps to the configured
 * min and max. The add, remove, swap and transfer methods are all built on it, so none of them can
 * push a player outside those bounds.
 */
package me.syrimex.lifestealSwapper;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

public final class HeartService {

    private static final double HEALTH_PER_HEART = 2.0D;

    private final LifestealSwapper plugin;

    public HeartService(LifestealSwapper plugin) {
        this.plugin = plugin;
    }

    public int getMaxHearts(Player player) {
        AttributeInstance attribute = player.getAttribute(Attribute.MAX_HEALTH);
        if (attribute == null) {
            return plugin.getSettings().hearts.starting();
        }
        // Only the base value is read, so attribute modifiers are not counted. A base of 15.0
        // gives 7.5, which rounds to 8.
        return (int) Math.round(attribute.getBaseValue() / HEALTH_PER_HEART);
    }

    public int setMaxHearts(Player player, int hearts) {
        PluginSettings settings = plugin.getSettings();
        // With min 1 and max 20, a request for 25 becomes 20 and a request for -3 becomes 1.
        int clamped = Math.max(settings.hearts.min(), Math.min(settings.hearts.max(), hearts));

        AttributeInstance attribute = player.getAttribute(Attribute.MAX_HEALTH);
        if (attribute == null) {
            return getMaxHearts(player);
        }

        attribute.setBaseValue(clamped * HEALTH_PER_HEART);
        double newMaxHealth = attribute.getValue();
        // getValue includes modifiers. Current health is lowered only if it now exceeds the new
        // maximum, and it is never raised.
        if (player.getHealth() > newMaxHealth) {
            player.setHealth(newMaxHealth);
        }
        return clamped;
    }

    public int addHearts(Player player, int hearts) {
        int before = getMaxHearts(player);
        int after = setMaxHearts(player, before + hearts);
        // Returns the hearts actually added. At 19 of a max of 20, adding 3 returns 1.
        return Math.max(0, after - before);
    }

    public int removeHearts(Player player, int hearts) {
        int before = getMaxHearts(player);
        int after = setMaxHearts(player, before - hearts);
        return Math.max(0, before - after);
    }

    public void swapAllHearts(Player first, Player second) {
        int firstHearts = getMaxHearts(first);
        int secondHearts = getMaxHearts(second);
        setMaxHearts(first, secondHearts);
        setMaxHearts(second, firstHearts);
    }

    public int transferHearts(Player from, Player to, int hearts) {
        int removed = removeHearts(from, hearts);
        int added = addHearts(to, removed);
        // Refund step. If `from` goes 5 to 2 but `to` is already at the max and takes 0, `from`
        // gets 3 back and ends at 5 again.
        if (added < removed) {
            addHearts(from, removed - added);
        }
        return added;
    }
}
