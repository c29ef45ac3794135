// Stand-in for the game server, which can't be had here (see README).
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

/**
 * A player with 20.0 health and a max-health attribute of base 20.0 with no modifiers; ops hold
 * every permission, others none.
 */
public final class StandInPlayer extends Sender implements Player {

    private final String name;
    private final UUID id;
    private final MaxHealth maxHealth = new MaxHealth();
    private double health = 20.0;
    private String listName;
    private boolean op;
    boolean online;
    boolean playedBefore;
    Player killer;

    StandInPlayer(String name) {
        this.name = name;
        this.id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.listName = name;
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.MAX_HEALTH ? maxHealth : null;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        // Stores any value, unlike Bukkit, which throws for health below 0 or above max health.
        this.health = health;
    }

    @Override
    public Location getLocation() {
        // A new Location with nothing set, on each call, rather than the player's position.
        return new Location();
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Plays nothing; the sound name is recorded as a received message instead, which tests
        // read back.
        receive("sound " + sound);
    }

    @Override
    public String getPlayerListName() {
        return listName;
    }

    @Override
    public void setPlayerListName(String name) {
        listName = name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public void setOp(boolean value) {
        op = value;
    }

    private static final class MaxHealth implements AttributeInstance {

        private double base = 20.0;

        @Override
        public double getBaseValue() {
            return base;
        }

        @Override
        public void setBaseValue(double value) {
            base = value;
        }

        @Override
        public double getValue() {
            return base;
        }
    }
}
