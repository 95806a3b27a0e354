/*
 * Defines a cancellable player event that carries the element of a bow and the arrow it fired, so
 * listeners can react to an elemental shot or cancel it.
 */
package me.jalnorio.plugin.elementalbows.Events.Custom;

import me.jalnorio.plugin.elementalbows.Utils.BowType;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class ShootElementEvent extends PlayerEvent implements Cancellable {

    /**
     * Bukkit looks up listeners through the static getHandlerList, so both it and getHandlers
     * return this one shared list.
     */
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private Player player;
    private BowType bow;
    private Arrow arrow;

    public HandlerList getHandlers() {
        return handlers;
    }

    public BowType getBow() {
        return this.bow;
    }

    public Arrow getArrow() {
        return this.arrow;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public ShootElementEvent(Player player, BowType bow, Arrow arrow) {
        // Passing the player up lets the inherited getPlayer return the shooter.
        super(player);
        this.bow = bow;
        this.player = player;
        this.arrow = arrow;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean b) {
        this.cancelled = b;
    }

}
