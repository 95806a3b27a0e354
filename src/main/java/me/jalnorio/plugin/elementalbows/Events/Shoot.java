/*
 * Turns shots from lored bows into element effects in two steps. onShootBow reads the bow's first
 * lore line and fires a ShootElementEvent for Fire, Ice or Earth. shootElement listens for that
 * event and starts the matching arrow effect. Each effect is a BukkitRunnable repeated every tick,
 * which watches its arrow until it lands or stops being valid, then applies its impact once,
 * removes the arrow and cancels itself. Because the step goes through a custom event, another
 * listener can cancel it and no effect starts.
 */
package me.jalnorio.plugin.elementalbows.Events;

import java.util.List;

import me.jalnorio.plugin.elementalbows.ElementalBows;
import me.jalnorio.plugin.elementalbows.Events.Custom.ShootElementEvent;
import me.jalnorio.plugin.elementalbows.Utils.BowType;
import me.jalnorio.plugin.elementalbows.Utils.ParticleEffect;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class Shoot implements Listener {

    /**
     * Owner used to schedule the per-arrow tasks.
     */
    private ElementalBows plugin;

    public Shoot(ElementalBows plugin) {
        this.plugin = plugin;
    }

    //When a player shoots an elemental bow, call the "ShootElementEvent" for its element
    @EventHandler(ignoreCancelled = true)
    public void onShootBow(EntityShootBowEvent event) {
        final ItemStack bow = event.getBow();

        //Check if it's an player
        if(event.getEntity() instanceof Player) {
            final Arrow arrow = (Arrow) event.getProjectile();
            final Player player = (Player) event.getEntity();

            //Check if item is 'lored'
            if(bow.hasItemMeta() && bow.getItemMeta().hasLore()) {
                final List<String> lore = bow.getItemMeta().getLore();
                // Only the first lore line decides the element, with colour codes stripped; the
                // match below is exact and case-sensitive, so "fire" or "Fire bow" starts nothing.
                final String type = ChatColor.stripColor(lore.get(0));

                //Calling "ShootElementEvent"
                final PluginManager pm = Bukkit.getPluginManager();
                // Lore that matches no case fires no event, so the shot stays a plain arrow.
                switch (type) {
                    case "Fire":
                        pm.callEvent(new ShootElementEvent(player, BowType.FIRE, arrow));
                        break;
                    case "Ice":
                        pm.callEvent(new ShootElementEvent(player, BowType.ICE, arrow));
                        break;
                    case "Earth":
                        pm.callEvent(new ShootElementEvent(player, BowType.EARTH, arrow));
                        break;
                }
            }
        }
    }

    //Shooting corresponding elemental arrow types
    @EventHandler(ignoreCancelled = true)
    public void shootElement(final ShootElementEvent event) {
        final Arrow arrow = event.getArrow();

        // Each case starts one repeating task tied to this arrow; nothing keeps a reference to it,
        // so the task ends only by cancelling itself.
        switch (event.getBow()) {
            case FIRE:
                flameArrow(arrow);
                break;
            case ICE:
                iceArrow(arrow);
                break;
            case EARTH:
                earthArrow(arrow);
                break;
        }
    }

    //EARTH arrow shooting
    private void earthArrow(final Arrow arrow) {
        new BukkitRunnable() {
            @Override
            public void run() {
                // Checked each tick; once the arrow is on the ground or invalid, every living
                // entity in its world closer than 4 blocks, the shooter included if near, is
                // thrown upward.
                if(arrow.isOnGround() || !arrow.isValid()) {
                    for(Entity e : arrow.getWorld().getEntities()) {
                        if(e instanceof LivingEntity && e.getLocation().distance(arrow.getLocation()) < 4) {
                            e.setVelocity(new Vector(0, 2, 0));
                            // A separate task for each thrown entity runs every 3 ticks; it deals
                            // 2 damage once the entity is back on the ground or invalid, or stops
                            // with no damage after ticks passes 33, about 100 ticks.
                            new BukkitRunnable() {
                                int ticks = 0;

                                @Override
                                public void run() {
                                    ticks++;
                                    // cancel() only stops later runs, so the landing check and the
                                    // effect below still run during the pass that cancels.
                                    if(ticks > 11 * 3) {
                                        cancel();
                                    }

                                    // ticks > 1 skips the first run, when the entity has just been
                                    // given its upward velocity and may still be on the ground.
                                    if(ticks > 1 && (e.isOnGround() || !e.isValid())) {
                                        cancel();
                                        ((LivingEntity) e).damage(2D);
                                    }

                                    // Soul sand step effect marks the thrown entity on every run.
                                    arrow.getWorld().playEffect(e.getLocation(), Effect.STEP_SOUND, Material.SOUL_SAND);

                                }
                            }.runTaskTimer(plugin, 0, 3);
                        }
                    }
                    arrow.remove();
                    // The rest of this run still executes after cancel, so the trail effect below
                    // plays once more at the arrow's last spot.
                    cancel();
                }
                // Soul sand trail drawn at the arrow on each tick it flies.
                arrow.getWorld().playEffect(arrow.getLocation(), Effect.STEP_SOUND, Material.SOUL_SAND);
            }
        }.runTaskTimer(plugin, 0, 1);
    }

    //ICE arrow shooting
    private void iceArrow(final Arrow arrow) {
        new BukkitRunnable() {
            @Override
            public void run() {
                if(arrow.isOnGround() || !arrow.isValid()) {
                    arrow.getWorld().playEffect(arrow.getLocation(), Effect.STEP_SOUND, Material.PACKED_ICE);
                    for(Entity e : arrow.getWorld().getEntities()) {
                        // Each living entity within 4 blocks gets Slowness for 100 ticks at
                        // amplifier 2, which is level III, plus 2 damage and an ice effect at its
                        // position.
                        if(e instanceof LivingEntity && e.getLocation().distance(arrow.getLocation()) < 4) {
                            ((LivingEntity) e).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 2));
                            ((LivingEntity) e).damage(2D);
                            arrow.getWorld().playEffect(e.getLocation(), Effect.STEP_SOUND, Material.PACKED_ICE);
                        }
                    }
                    arrow.remove();
                    cancel();
                }else{
                    //Particle effects
                    ParticleEffect.FIREWORKS_SPARK.display(0.5F, 0.5F, 0.5F, 0.1F, 3, arrow.getLocation(), 500);
                    ParticleEffect.SNOW_SHOVEL.display(0.5F, 0.5F, 0.5F, 0.1F, 4, arrow.getLocation(), 500);
                    ParticleEffect.ENCHANTMENT_TABLE.display(0.1F, 0.1F, 0.1F, 1F, 10, arrow.getLocation(), 500);
                }
            }
        }.runTaskTimer(plugin, 0, 1);
    }

    //FIRE arrow shooting
    private void flameArrow(final Arrow arrow) {
        new BukkitRunnable() {
            @Override
            public void run() {
                if(arrow.isOnGround() || !arrow.isValid()) {
                    // Explosion of power 3 at the landing point; the flags follow
                    // createExplosion(x, y, z, power, setFire, breakBlocks), so it sets fire but
                    // breaks no blocks.
                    arrow.getWorld().createExplosion(arrow.getLocation().getX(), arrow.getLocation().getY(), arrow.getLocation().getZ(), 3F, true, false);
                    arrow.remove();
                    cancel();
                }else{
                    //Particle effects
                    ParticleEffect.SMOKE_LARGE.display(0.5F, 0.5F, 0.5F, 0.1F, 3, arrow.getLocation(), 500);
                    ParticleEffect.FLAME.display(0.5F, 0.5F, 0.5F, 0.1F, 4, arrow.getLocation(), 500);
                    ParticleEffect.ENCHANTMENT_TABLE.display(0.1F, 0.1F, 0.1F, 1F, 10, arrow.getLocation(), 500);
                }
            }
        }.runTaskTimer(plugin, 0, 1);
    }
}
