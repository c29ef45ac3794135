package me.syrimex.lifestealSwapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;

/**
 * Turns '&' colour codes into chat colours and fills %placeholders% in configured messages.
 */
public final class Text {

    private Text() {
    }

    public static String colorize(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public static List<String> colorize(List<String> lines) {
        List<String> colorized = new ArrayList<>();
        for (String line : lines) {
            colorized.add(colorize(line));
        }
        return colorized;
    }

    /**
     * Replaces every occurrence of each key with its value, key by key.
     */
    public static String applyPlaceholders(String text, Map<String, String> placeholders) {
        String result = text;
        for (Map.Entry<String, String> placeholder : placeholders.entrySet()) {
            // Keys are applied in the map's order, and later keys also search earlier
            // replacements, so a value that holds another key may be replaced again.
            result = result.replace(placeholder.getKey(), placeholder.getValue());
        }
        return result;
    }
}
