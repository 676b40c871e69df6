// Stand-in for the Paper API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Paper's event, this one carries no from or to locations.
 */
public class PlayerTeleportEvent {
    public enum TeleportCause { COMMAND, ENDER_PEARL }
    private final Player player;
    private final TeleportCause cause;
    private boolean cancelled;
    public PlayerTeleportEvent(Player player, TeleportCause cause) {
        this.player = player;
        this.cause = cause;
    }

    public Player getPlayer() { return player; }
    public TeleportCause getCause() { return cause; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
