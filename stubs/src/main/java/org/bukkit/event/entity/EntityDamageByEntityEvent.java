// Stand-in for the Paper API.
package org.bukkit.event.entity;

public record EntityDamageByEntityEvent(Object getDamager, Object getEntity) {}
