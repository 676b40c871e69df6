// Stand-in for the Paper API: prints what the player is shown.
package org.bukkit.entity;

import java.util.UUID;
import net.kyori.adventure.text.*;
import org.bukkit.Bukkit;
import org.bukkit.event.entity.PlayerDeathEvent;

public record Player(String name) {
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
    public boolean isOnline() { return equals(Bukkit.getPlayer(getUniqueId())); }
    public void sendMessage(Component message) { System.out.println(name + ": " + message.color() + " " + ((TextComponent) message).content()); }
    public void sendActionBar(Component message) { System.out.println(name + " action bar: " + message.color() + " " + ((TextComponent) message).content()); }

    /**
     * Ignores the value given, so any call kills the player and fires PlayerDeathEvent, while
     * Paper only does so when health reaches zero.
     */
    public void setHealth(double health) {
        System.out.println(name + " died");
        Bukkit.getServer().getPluginManager().callEvent(new PlayerDeathEvent(this));
    }
}
