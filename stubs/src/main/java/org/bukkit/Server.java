// Stand-in for the Paper server: runs the plugin on player actions read from standard input.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final Map<UUID, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    // ticks to the next run, and the period
    private final Map<Runnable, long[]> tasks = new HashMap<>();

    public PluginManager getPluginManager() { return pluginManager; }
    public void schedule(Runnable task, long delay, long period) { tasks.put(task, new long[] {delay, period}); }

    private Player join(String name) {
        Player player = new Player(name);
        players.put(player.getUniqueId(), player);
        return player;
    }

    private void play(Scanner in) {
        switch (in.next()) {
            case "hit" -> pluginManager.callEvent(new EntityDamageByEntityEvent(join(in.next()), join(in.next())));
            case "shoot" -> pluginManager.callEvent(new EntityDamageByEntityEvent(new Projectile(join(in.next())), join(in.next())));
            case "tp" -> {
                PlayerTeleportEvent event = new PlayerTeleportEvent(join(in.next()), PlayerTeleportEvent.TeleportCause.valueOf(in.next()));
                pluginManager.callEvent(event);
                System.out.println(event.isCancelled() ? "teleport cancelled" : "teleported");
            }
            case "die" -> join(in.next()).setHealth(0.0);
            case "quit" -> {
                Player player = join(in.next());
                pluginManager.callEvent(new PlayerQuitEvent(player));
                players.remove(player.getUniqueId());
            }
            case "wait" -> {
                for (int i = in.nextInt() * 20; i > 0; i--) {
                    tasks.forEach((task, ticks) -> {
                        // Unlike Paper, a task scheduled with a delay of 0 never runs here,
                        // because the count drops below zero before this check; Paper runs it on
                        // the next tick.
                        if (--ticks[0] == 0) {
                            ticks[0] = ticks[1];
                            task.run();
                        }
                    });
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Properties yml = new Properties();
        // Reads plugin.yml as a Java Properties file rather than as YAML, so only flat "key:
        // value" lines are understood.
        yml.load(Server.class.getResourceAsStream("/plugin.yml"));
        Bukkit.server = new Server();
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getConstructor().newInstance();
        plugin.onEnable();
        for (Scanner in = new Scanner(System.in); in.hasNext(); ) {
            Bukkit.server.play(in);
        }
        plugin.onDisable();
    }
}
