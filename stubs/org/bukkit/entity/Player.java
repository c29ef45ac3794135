// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {

    Player getKiller();

    AttributeInstance getAttribute(Attribute attribute);

    double getHealth();

    void setHealth(double health);

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    String getPlayerListName();

    void setPlayerListName(String name);

    boolean isOp();

    void setOp(boolean value);
}
