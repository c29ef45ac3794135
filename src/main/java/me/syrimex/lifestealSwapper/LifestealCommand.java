/*
 * Handles the admin command, which either reloads the config or reads and changes one online
 * player's max hearts, and also gives tab completion. Every run first checks the admin permission
 * from settings, then routes on the first argument. Heart changes go through HeartService and
 * clamp the same way, so the reported numbers are the real change and not the requested amount.
 * Any input that does not fit a known form gets usage lines, and onCommand always returns true, so
 * Bukkit never prints its own usage text.
 */
package me.syrimex.lifestealSwapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public final class LifestealCommand implements CommandExecutor, TabCompleter {

    private static final List<String> ROOT_SUBCOMMANDS = List.of("reload", "hearts");
    private static final List<String> HEART_ACTIONS = List.of("get", "set", "add", "remove", "reset");

    private final LifestealSwapper plugin;

    public LifestealCommand(LifestealSwapper plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // The permission node comes from config, so a reload can change who may use the command.
        String adminPermission = plugin.getSettings().permissions.admin();
        if (!sender.hasPermission(adminPermission)) {
            sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + plugin.getSettings().messages.noPermission()));
            return true;
        }

        // reload must be the only argument; "reload extra" falls through to the usage lines.
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            plugin.reloadPluginConfig();
            // The message is read after the reload, so it comes from the new config.
            sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + plugin.getSettings().messages.reloadSuccess()));
            return true;
        }

        // A hearts command needs at least an action and a player name; a bare "hearts get" gets
        // the usage lines.
        if (args.length >= 3 && args[0].equalsIgnoreCase("hearts")) {
            return handleHeartsCommand(sender, label, args);
        }

        sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&eUsage: /" + label + " reload"));
        sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&eUsage: /" + label + " hearts <get|set|add|remove|reset> <player> [amount]"));
        return true;
    }

    private boolean handleHeartsCommand(CommandSender sender, String label, String[] args) {
        // The action is lowercased with Locale.ROOT, so "SET" and "set" both match the switch.
        String action = args[1].toLowerCase(Locale.ROOT);
        // The name must match an online player exactly; offline players cannot be targeted.
        Player target = Bukkit.getPlayerExact(args[2]);
        if (target == null) {
            sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&cPlayer is not online."));
            return true;
        }

        HeartService heartService = plugin.getHeartService();

        switch (action) {
            case "get" -> {
                int hearts = heartService.getMaxHearts(target);
                sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&e" + target.getName() + " has &c" + hearts + "&e max heart(s)."));
                return true;
            }
            case "reset" -> {
                int resetTo = plugin.getSettings().hearts.starting();
                int now = heartService.setMaxHearts(target, resetTo);
                sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&aReset " + target.getName() + " to &c" + now + "&a heart(s)."));
                return true;
            }
            case "set", "add", "remove" -> {
                // Only these three actions need an amount. For get and reset, a fourth argument is
                // ignored.
                if (args.length < 4) {
                    sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&eUsage: /" + label + " hearts " + action + " <player> <amount>"));
                    return true;
                }

                // Zero, negative numbers and non-numbers are all rejected, so "remove" cannot be
                // turned into "add" with a negative amount.
                Integer amount = parsePositiveInt(args[3]);
                if (amount == null) {
                    sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&cAmount must be a positive whole number."));
                    return true;
                }

                if (action.equals("set")) {
                    int before = heartService.getMaxHearts(target);
                    int after = heartService.setMaxHearts(target, amount);
                    // The size of the change, whatever its direction. Setting a player at 15 to 10
                    // reports changed 5.
                    int changed = Math.abs(after - before);
                    sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&aSet " + target.getName() + " to &c" + after + "&a heart(s) (&echanged " + changed + "&a)."));
                    return true;
                }

                if (action.equals("add")) {
                    // addHearts returns the clamped gain, so adding 5 to a player at 18 of a max
                    // of 20 reports 2.
                    int changed = heartService.addHearts(target, amount);
                    sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&aAdded &c" + changed + "&a heart(s) to " + target.getName() + "."));
                    return true;
                }

                int changed = heartService.removeHearts(target, amount);
                sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&aRemoved &c" + changed + "&a heart(s) from " + target.getName() + "."));
                return true;
            }
            default -> {
                sender.sendMessage(Text.colorize(plugin.getSettings().messages.prefix() + "&eUsage: /" + label + " hearts <get|set|add|remove|reset> <player> [amount]"));
                return true;
            }
        }
    }

    /**
     * Returns null both for text that is not a number and for values of 0 or less, so callers only
     * need one null check.
     */
    private Integer parsePositiveInt(String raw) {
        try {
            int parsed = Integer.parseInt(raw);
            return parsed > 0 ? parsed : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Suggestions are given without the permission check that onCommand applies.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return filterByPrefix(ROOT_SUBCOMMANDS, args[0]);
        }

        if (args.length == 2 && args[0].equalsIgnoreCase("hearts")) {
            return filterByPrefix(HEART_ACTIONS, args[1]);
        }

        // Suggests the names of online players, filtered by what has been typed so far.
        if (args.length == 3 && args[0].equalsIgnoreCase("hearts")) {
            List<String> names = new ArrayList<>();
            for (Player online : Bukkit.getOnlinePlayers()) {
                names.add(online.getName());
            }
            return filterByPrefix(names, args[2]);
        }

        // These fixed amounts are only suggestions; any positive whole number is accepted.
        if (args.length == 4 && args[0].equalsIgnoreCase("hearts") && (args[1].equalsIgnoreCase("set") || args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("remove"))) {
            return List.of("1", "2", "5", "10");
        }

        return Collections.emptyList();
    }

    /**
     * Case-insensitive prefix match that keeps each value's original casing and order. An empty
     * prefix keeps every value.
     */
    private List<String> filterByPrefix(List<String> values, String prefix) {
        String lowered = prefix.toLowerCase(Locale.ROOT);
        List<String> matches = new ArrayList<>();
        for (String value : values) {
            if (value.toLowerCase(Locale.ROOT).startsWith(lowered)) {
                matches.add(value);
            }
        }
        return matches;
    }
}
