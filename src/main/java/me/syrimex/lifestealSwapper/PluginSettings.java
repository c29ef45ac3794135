/*
 * Turns the plugin's config file into an immutable snapshot of grouped records, one per config
 * section. Each value falls back to a default when its key is missing. Heart counts, gains, losses
 * and tick intervals are held to sensible minimums. Heart bounds are repaired so that min is at
 * most max and starting lies between them. Other classes read the public fields directly, and a
 * reload builds a whole new snapshot instead of changing this one.
 */
package me.syrimex.lifestealSwapper;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;

public final class PluginSettings {

    public final Hearts hearts;
    public final Lifesteal lifesteal;
    public final Heads heads;
    public final HeadSwap headSwap;
    public final Join join;
    public final TabList tabList;
    public final Messages messages;
    public final Sounds sounds;
    public final Permissions permissions;

    private PluginSettings(
            Hearts hearts,
            Lifesteal lifesteal,
            Heads heads,
            HeadSwap headSwap,
            Join join,
            TabList tabList,
            Messages messages,
            Sounds sounds,
            Permissions permissions
    ) {
        this.hearts = hearts;
        this.lifesteal = lifesteal;
        this.heads = heads;
        this.headSwap = headSwap;
        this.join = join;
        this.tabList = tabList;
        this.messages = messages;
        this.sounds = sounds;
        this.permissions = permissions;
    }

    /**
     * Every getter passes a default, so a missing key never causes a failure. Values are only
     * checked in the ways shown below.
     */
    public static PluginSettings from(FileConfiguration config) {
        // Each heart value is raised to at least 1, so a player can never be clamped to 0 hearts.
        Hearts hearts = new Hearts(
                Math.max(1, config.getInt("hearts.starting", 10)),
                Math.max(1, config.getInt("hearts.min", 1)),
                Math.max(1, config.getInt("hearts.max", 20))
        );

        // Reversed bounds are swapped. min 30 and max 20 become min 20 and max 30.
        if (hearts.min > hearts.max) {
            hearts = new Hearts(hearts.starting, hearts.max, hearts.min);
        }

        // Starting is pulled into the range. Starting 50 with bounds 1 to 20 becomes 20, and this
        // is the value used by reset and by new players.
        int boundedStarting = Math.max(hearts.min, Math.min(hearts.max, hearts.starting));
        hearts = new Hearts(boundedStarting, hearts.min, hearts.max);

        // Gain and loss are floored at 0, so a negative config value means no change and never a
        // reverse transfer.
        Lifesteal lifesteal = new Lifesteal(
                config.getBoolean("lifesteal.enabled", true),
                Math.max(0, config.getInt("lifesteal.killer-gain", 1)),
                Math.max(0, config.getInt("lifesteal.victim-loss", 1)),
                config.getBoolean("lifesteal.require-player-killer", true),
                config.getBoolean("lifesteal.allow-self-kill", false)
        );

        List<String> lore = config.getStringList("heads.lore");
        // Makes sure Heads always holds a list, even an empty one, which HeadDropListener passes
        // straight to colorize.
        if (lore == null) {
            lore = new ArrayList<>();
        }

        Heads heads = new Heads(
                config.getBoolean("heads.drop-on-death", true),
                config.getString("heads.display-name", "&c%player%'s Head"),
                lore
        );

        String rawMode = config.getString("head-swap.mode", "FULL_SWAP");
        HeadSwapMode mode;
        try {
            // Mode names are not case-sensitive; any unknown name falls back to FULL_SWAP instead
            // of failing the load.
            mode = HeadSwapMode.valueOf(rawMode.toUpperCase());
        } catch (IllegalArgumentException ex) {
            mode = HeadSwapMode.FULL_SWAP;
        }

        // transferAmount may be 0, in which case the transfer modes move nothing but still send
        // the swap messages.
        HeadSwap headSwap = new HeadSwap(
                config.getBoolean("head-swap.enabled", true),
                mode,
                Math.max(0, config.getInt("head-swap.transfer-amount", 1)),
                config.getBoolean("head-swap.remove-placed-head-block", true),
                config.getBoolean("head-swap.require-owner-online", true),
                config.getBoolean("head-swap.allow-self-use", false)
        );

        Join join = new Join(
                config.getBoolean("join.apply-starting-hearts-to-new-players", true)
        );

        // updateTicks is at least 1, so the repeat interval is never zero or negative.
        TabList tabList = new TabList(
                config.getBoolean("tab-list.enabled", true),
                Math.max(1, config.getInt("tab-list.update-ticks", 40)),
                config.getString("tab-list.format", "&7%name% &c%hearts%❤")
        );

        // Messages are raw text with & colour codes and % placeholders. Callers add the prefix and
        // colorize when sending.
        Messages messages = new Messages(
                config.getString("messages.prefix", "&8[&cLifesteal&8] "),
                config.getString("messages.reload-success", "&aConfiguration reloaded."),
                config.getString("messages.no-permission", "&cYou do not have permission."),
                config.getString("messages.player-only", "&cOnly players can use this."),
                config.getString("messages.owner-offline", "&cThat head owner must be online to swap hearts."),
                config.getString("messages.self-head-blocked", "&cYou cannot use your own head."),
                config.getString("messages.kill-victim", "&cYou lost %victim_loss% heart(s)."),
                config.getString("messages.kill-killer", "&aYou stole %killer_gain% heart(s) from %victim%."),
                config.getString("messages.swap-placer", "&aYou used %owner%'s head and swapped hearts."),
                config.getString("messages.swap-owner", "&e%placer% placed your head and swapped hearts with you.")
        );

        // Sounds are kept as names and resolved only when played, so a bad name does not stop the
        // config from loading.
        Sounds sounds = new Sounds(
                config.getBoolean("sounds.enabled", true),
                config.getString("sounds.kill-victim", "ENTITY_WITHER_HURT"),
                config.getString("sounds.kill-killer", "ENTITY_PLAYER_LEVELUP"),
                config.getString("sounds.swap-placer", "ENTITY_ENDERMAN_TELEPORT"),
                config.getString("sounds.swap-owner", "ENTITY_ENDERMAN_TELEPORT")
        );

        Permissions permissions = new Permissions(
                config.getString("permissions.admin", "lifesteal.admin")
        );

        return new PluginSettings(hearts, lifesteal, heads, headSwap, join, tabList, messages, sounds, permissions);
    }

    /**
     * Chooses how HeadPlaceSwapListener moves hearts. FULL_SWAP swaps both totals,
     * TRANSFER_FROM_OWNER moves transferAmount from owner to placer, and TRANSFER_TO_OWNER moves
     * it from placer to owner.
     */
    public enum HeadSwapMode {
        FULL_SWAP,
        TRANSFER_FROM_OWNER,
        TRANSFER_TO_OWNER
    }

    /**
     * Once built by from, min is at most max and starting lies between them, and all three are at
     * least 1.
     */
    public record Hearts(int starting, int min, int max) {
    }

    public record Lifesteal(boolean enabled, int killerGain, int victimLoss, boolean requirePlayerKiller, boolean allowSelfKill) {
    }

    /**
     * displayName may contain %player%, which HeadDropListener replaces with the victim's name.
     */
    public record Heads(boolean dropOnDeath, String displayName, List<String> lore) {
    }

    /**
     * requireOwnerOnline only decides whether the placer gets a message when the owner is offline;
     * no exchange happens with an offline owner either way.
     */
    public record HeadSwap(boolean enabled, HeadSwapMode mode, int transferAmount, boolean removePlacedHeadBlock, boolean requireOwnerOnline, boolean allowSelfUse) {
    }

    public record Join(boolean applyStartingHeartsToNewPlayers) {
    }

    /**
     * updateTicks is the refresh interval in server ticks, and format is the text shown in the tab
     * list.
     */
    public record TabList(boolean enabled, int updateTicks, String format) {
    }

    public record Messages(
            String prefix,
            String reloadSuccess,
            String noPermission,
            String playerOnly,
            String ownerOffline,
            String selfHeadBlocked,
            String killVictim,
            String killKiller,
            String swapPlacer,
            String swapOwner
    ) {
    }

    /**
     * Each field is a Sound constant name, upper-cased before lookup.
     */
    public record Sounds(boolean enabled, String killVictim, String killKiller, String swapPlacer, String swapOwner) {
    }

    /**
     * admin is the permission node checked on every use of the lifesteal command.
     */
    public record Permissions(String admin) {
    }
}
