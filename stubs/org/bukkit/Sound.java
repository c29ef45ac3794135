// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit;

public enum Sound {
    ENTITY_ENDERMAN_TELEPORT,
    ENTITY_PLAYER_LEVELUP,
    ENTITY_WITHER_HURT
}
