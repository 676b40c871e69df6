/*
 * Tracks player-versus-player combat for a Bukkit plugin. Each hit between two different players,
 * whether direct or from a projectile one of them shot, tags both players in a shared concurrent
 * map keyed by UUID, storing the opponent and a countdown. A repeating task started on enable
 * counts every entry down once per second and shows the remaining time on the action bar. It drops
 * an entry when the count reaches zero or when the player is no longer online. While a player is
 * tagged, command-caused teleports are cancelled and quitting sets their health to zero.
 */
package org.simple.combat.log;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Main extends JavaPlugin implements Listener {

    /**
     * Holds one entry per tagged player. A new hit replaces the entry, so the opponent and timer
     * always reflect the latest hit.
     */
    private final Map<UUID, CombatInfo> activeCombat = new ConcurrentHashMap<>();
    /**
     * Counted in seconds because the timer task decrements once per 20-tick run.
     */
    private static final int COMBAT_TIME = 30;

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        startCombatTimer();
    }

    @Override
    public void onDisable() {
        activeCombat.clear();
    }

    /**
     * MONITOR with ignoreCancelled means only hits that stayed uncancelled after other listeners
     * ran can tag anyone.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) return;

        Player attacker = null;
        if (event.getDamager() instanceof Player p) {
            attacker = p;
        } else if (event.getDamager() instanceof Projectile projectile &&
                projectile.getShooter() instanceof Player p) {
            attacker = p;
        }

        // Skips non-player damage and self-damage, such as a player hit by their own arrow.
        if (attacker == null || attacker.equals(victim)) return;

        // Tags both directions so each side's countdown restarts at the full value and names the
        // other as opponent.
        tagPlayer(victim, attacker);
        tagPlayer(attacker, victim);
    }

    private void tagPlayer(Player player, Player opponent) {
        activeCombat.put(player.getUniqueId(),
                new CombatInfo(opponent.getUniqueId(), COMBAT_TIME));
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        // Only teleports whose cause is COMMAND are blocked; teleports with any other cause go
        // through even while tagged.
        if (activeCombat.containsKey(player.getUniqueId()) && event.getCause() == PlayerTeleportEvent.TeleportCause.COMMAND) {
            event.setCancelled(true);
            player.sendMessage(Component.text(
                    "You are in combat! You can not TP away right now!",
                    NamedTextColor.RED
            ));
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player victim = event.getPlayer();
        UUID victimUUID = victim.getUniqueId();

        // Remove self from combat when dying
        activeCombat.remove(victimUUID);

        // Remove all opponents who were fighting this player and notify them
        Iterator<Map.Entry<UUID, CombatInfo>> iterator = activeCombat.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, CombatInfo> entry = iterator.next();
            // Matches only entries whose latest opponent is the victim. A player whose entry names
            // someone else stays tagged. Entries are removed through the iterator while walking
            // the map.
            if (entry.getValue().getOpponentId().equals(victimUUID)) {
                Player opponent = Bukkit.getPlayer(entry.getKey());
                if (opponent != null && opponent.isOnline()) {
                    opponent.sendMessage(Component.text("You are out of combat!", NamedTextColor.GREEN));
                }
                iterator.remove();
            }
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        if (activeCombat.containsKey(player.getUniqueId())) {
            // The entry is left in place here; the timer drops it on a later run once the player
            // is no longer online.
            player.setHealth(0.0);
        }
    }

    private void startCombatTimer() {
        new BukkitRunnable() {
            @Override
            public void run() {
                Iterator<Map.Entry<UUID, CombatInfo>> iterator = activeCombat.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<UUID, CombatInfo> entry = iterator.next();
                    Player player = Bukkit.getPlayer(entry.getKey());
                    if (player != null && player.isOnline()) {
                        CombatInfo info = entry.getValue();
                        // Example: a fresh tag of 30 shows 29 on the next run. After the thirtieth
                        // run it reaches 0 and is removed with the out-of-combat message.
                        info.decrementTime();

                        if (info.getTimeLeft() <= 0) {
                            iterator.remove();
                            player.sendMessage(Component.text("You are out of combat!", NamedTextColor.GREEN));
                        } else {
                            player.sendActionBar(Component.text(
                                    "Combat Duration: " + info.getTimeLeft() + "s",
                                    NamedTextColor.RED
                            ));
                        }
                    } else {
                        // Offline or unknown players are dropped silently, with no message.
                        iterator.remove();
                    }
                }
            }
        }.runTaskTimer(this, 20L, 20L); // Start after one second, then run every second (20 ticks)
    }

    /**
     * The timer mutates this in place, while a new hit replaces the whole object rather than
     * resetting its count.
     */
    private static class CombatInfo {
        private final UUID opponentId;
        private int timeLeft;

        public CombatInfo(UUID opponentId, int timeLeft) {
            this.opponentId = opponentId;
            this.timeLeft = timeLeft;
        }

        public UUID getOpponentId() { return opponentId; }
        public int getTimeLeft() { return timeLeft; }
        public void decrementTime() { this.timeLeft--; }
    }
}
