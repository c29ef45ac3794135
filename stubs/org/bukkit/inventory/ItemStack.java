// Stand-in for the Bukkit server API, which no registry here serves (see README).
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * An item whose meta, which only a PLAYER_HEAD has here, is handed out and taken back as a copy.
 */
public class ItemStack {

    private final Material type;
    private HeadMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        // Only PLAYER_HEAD gets meta here; Bukkit gives meta to every material except AIR.
        this.meta = type == Material.PLAYER_HEAD ? new HeadMeta() : null;
    }

    public Material getType() {
        return type;
    }

    public ItemMeta getItemMeta() {
        return meta == null ? null : meta.copy();
    }

    /**
     * A null meta returns false and keeps the existing meta, unlike Bukkit, which clears the meta
     * and returns true.
     */
    public boolean setItemMeta(ItemMeta itemMeta) {
        if (meta == null || !(itemMeta instanceof HeadMeta head)) {
            return false;
        }
        meta = head.copy();
        return true;
    }

    private static final class HeadMeta implements SkullMeta {

        private String displayName;
        private List<String> lore;
        private OfflinePlayer owner;

        HeadMeta copy() {
            HeadMeta copy = new HeadMeta();
            copy.displayName = displayName;
            copy.lore = lore == null ? null : List.copyOf(lore);
            copy.owner = owner;
            return copy;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }

        @Override
        public List<String> getLore() {
            return lore;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore;
        }

        @Override
        public OfflinePlayer getOwningPlayer() {
            return owner;
        }

        @Override
        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }
    }
}
