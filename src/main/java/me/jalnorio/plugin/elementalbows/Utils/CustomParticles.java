/*
 * Produces area effects around an impact point on a Bukkit server, built from block break effects,
 * particle displays and sounds. Two methods sweep a radius-5 sphere around a location. One plays
 * each solid block's break effect. The other turns most solid blocks into packed ice at once and
 * schedules each block back to its saved type and data 40 ticks later. The two splash methods
 * schedule five sync tasks at delays of 0 to 6 ticks that play snow or flame effects on widening
 * rings of offsets around a block. The only shared state is the plugin reference, which owns every
 * scheduled task.
 */
package me.jalnorio.plugin.elementalbows.Utils;

import me.jalnorio.plugin.elementalbows.ElementalBows;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class CustomParticles {

    /**
     * Owner passed to the scheduler; every delayed task in frozenSplash, snowSplash and
     * flameSplash is registered under it, while earthSmash never reads it.
     */
    private ElementalBows plugin;

    public CustomParticles(ElementalBows plugin) {
        this.plugin = plugin;
    }

    /*
        Plays the break effect of every non-air block inside a sphere of radius 5
        around the given location, shifted one block down.
     */
    public void earthSmash(final Location loc, Player player) {
        // These constants fix a solid sphere of radius 5. Because sphere is true, every ternary
        // below takes its sphere branch, so h is never read. Because hollow is false, the hollow
        // clause in the distance test never excludes anything.
        int r = 5;
        int h = 1;
        boolean hollow = false;
        boolean sphere = true;
        // Each accepted point is lowered one block before use. For a hit at y=64, y runs 59 to 68
        // and the blocks touched lie on layers 58 to 67.
        double plus_y = -1;

        // getBlockX and its siblings floor the coordinates, so the sphere centres on the block
        // holding loc rather than on loc's exact position.
        int cx = loc.getBlockX();
        int cy = loc.getBlockY();
        int cz = loc.getBlockZ();

        // x and z span cx-5 to cx+5 inclusive, but y stops below cy+5 because of the strict bound.
        // That gives 11 by 10 by 11 candidate points, and the top layer of the sphere is never
        // visited.
        for (int x = cx - r; x <= cx + r; x++)
            for (int z = cz - r; z <= cz + r; z++)
                for (int y = (sphere ? cy - r : cy); y < (sphere ? cy + r : cy + h); y++) {
                    // Squared distance is computed in int arithmetic and only widened to double on
                    // assignment. No square root is needed because it is compared with r*r.
                    double dist = (cx - x) * (cx - x) + (cz - z) * (cz - z) + (sphere ? (cy - y) * (cy - y) : 0);
                    // The strict less-than keeps offset (4,2,2), whose squared distance is 24. It
                    // drops (3,4,0) and (5,0,0), whose squared distance is 25, so the sphere never
                    // reaches its full radius along an axis.
                    if (dist < r * r && !(hollow && dist < (r - 1) * (r - 1))) {
                        // Reuses the impact location's world, so the whole sphere is always in
                        // that world.
                        Location loc1 = new Location(loc.getWorld(), x, y + plus_y, z);
                        // The effect applies to whatever blocks Cuboid yields for this single
                        // shifted location.
                        Cuboid cuboid = new Cuboid(loc1);
                        for (Block block : cuboid) {
                            Material b = block.getType();
                            // STEP_SOUND with a Material plays that type's break particles and
                            // sound without removing the block; air has nothing to show and is
                            // skipped.
                            if (block.getType() != Material.AIR) {
                                block.getWorld().playEffect(block.getLocation(), Effect.STEP_SOUND, b);
                            }
                        }
                    }
                }
    }


    /**
     * Runs the same sphere sweep as earthSmash, but for each point it schedules a restore of the
     * current blocks before freezing them. The two loops over the same cuboid must stay in this
     * order, or the restore would capture PACKED_ICE instead of the original type and data.
     */
    public void frozenSplash(final Location loc, Player player) {
        // Same fixed radius, solid sphere and one-block downward shift as earthSmash.
        int r = 5;
        int h = 1;
        boolean hollow = false;
        boolean sphere = true;
        double plus_y = -1;

        int cx = loc.getBlockX();
        int cy = loc.getBlockY();
        int cz = loc.getBlockZ();
        for (int x = cx - r; x <= cx + r; x++)
            for (int z = cz - r; z <= cz + r; z++)
                for (int y = (sphere ? cy - r : cy); y < (sphere ? cy + r : cy + h); y++) {
                    double dist = (cx - x) * (cx - x) + (cz - z) * (cz - z) + (sphere ? (cy - y) * (cy - y) : 0);
                    if (dist < r * r && !(hollow && dist < (r - 1) * (r - 1))) {
                        Location loc1 = new Location(loc.getWorld(), x, y + plus_y, z);
                        Cuboid cuboid = new Cuboid(loc1);
                        for (final Block block : cuboid) {
                            /*
                            Remember the original type and data and restore them 40 ticks later;
                            the excluded types are the same ones that are never turned into ice below.
                             */
                            final Material b = block.getType();
                            // The legacy metadata byte holds variants such as orientation or wood
                            // species. Saving it alongside the type lets the restore bring back
                            // the exact variant, not just the base material.
                            final byte data = block.getData();
                            // A delay of 40 ticks is about two seconds at the normal 20 ticks per
                            // second. The task runs on the main server thread, where block changes
                            // are allowed.
                            plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                @Override
                                public void run() {
                                    // This tests the type saved before freezing, not the block's
                                    // current type, so the restore skips exactly the types the
                                    // second loop leaves alone. That includes PACKED_ICE itself: a
                                    // block already made of packed ice is neither frozen nor
                                    // rewritten. Any qualifying block is set back to its saved
                                    // state even if it was changed during the 40 ticks.
                                    if (b != Material.AIR
                                            && b != Material.WOOL
                                            && b != Material.STAINED_GLASS_PANE
                                            && b != Material.STAINED_CLAY
                                            && b != Material.STAINED_GLASS
                                            && b != Material.GLASS
                                            && b != Material.LOG
                                            && b != Material.CHEST
                                            && b != Material.ENDER_CHEST
                                            && b != Material.FURNACE
                                            && b != Material.BURNING_FURNACE
                                            && b != Material.DISPENSER
                                            && b != Material.DROPPER
                                            && b != Material.HOPPER
                                            && b != Material.TRAPPED_CHEST
                                            && b != Material.BREWING_STAND
                                            && b != Material.BEACON
                                            && b != Material.JUKEBOX
                                            && b != Material.FLOWER_POT
                                            && b != Material.SIGN_POST
                                            && b != Material.WALL_SIGN
                                            && b != Material.MOB_SPAWNER
                                            && b != Material.COMMAND
                                            && b != Material.NOTE_BLOCK
                                            && b != Material.SKULL
                                            && b != Material.STANDING_BANNER
                                            && b != Material.WALL_BANNER
                                            && b != Material.PACKED_ICE
                                            && b != Material.LAVA
                                            && b != Material.STATIONARY_LAVA
                                            && b != Material.FIRE
                                            && b != Material.VINE
                                            && b != Material.STONE_BUTTON
                                            && b != Material.WOOD_BUTTON
                                            && b != Material.LEVER
                                            && b != Material.TORCH
                                            && b != Material.REDSTONE_TORCH_ON
                                            && b != Material.REDSTONE_TORCH_OFF) {
                                        // The type and its data are set back without physics, as
                                        // they were frozen, so a door or bed keeps both halves.
                                        block.setTypeIdAndData(b.getId(), data, false);
                                        // A cloud burst at the block's location marks each thawed
                                        // block.
                                        ParticleEffect.CLOUD.display(0.1f, 0.1f, 0.1f, 0.3f, 30, block.getLocation(), 20);
                                    }
                                }
                            }, 40);
                        }
                        // Runs in the same tick as the scheduling above, so each qualifying block
                        // stays packed ice for the full 40 ticks until its restore task fires.
                        for (final Block block : cuboid) {
                            // This exclusion list must match the one in the restore task. A type
                            // frozen here but excluded there would stay packed ice. A type
                            // excluded here but not there would just be rewritten with its own
                            // saved state.
                            if (block.getType() != Material.AIR
                                    && block.getType() != Material.WOOL
                                    && block.getType() != Material.STAINED_GLASS_PANE
                                    && block.getType() != Material.STAINED_CLAY
                                    && block.getType() != Material.STAINED_GLASS
                                    && block.getType() != Material.GLASS
                                    && block.getType() != Material.LOG
                                    && block.getType() != Material.CHEST
                                    && block.getType() != Material.ENDER_CHEST
                                    && block.getType() != Material.FURNACE
                                    && block.getType() != Material.BURNING_FURNACE
                                    && block.getType() != Material.DISPENSER
                                    && block.getType() != Material.DROPPER
                                    && block.getType() != Material.HOPPER
                                    && block.getType() != Material.TRAPPED_CHEST
                                    && block.getType() != Material.BREWING_STAND
                                    && block.getType() != Material.BEACON
                                    && block.getType() != Material.JUKEBOX
                                    && block.getType() != Material.FLOWER_POT
                                    && block.getType() != Material.SIGN_POST
                                    && block.getType() != Material.WALL_SIGN
                                    && block.getType() != Material.MOB_SPAWNER
                                    && block.getType() != Material.COMMAND
                                    && block.getType() != Material.NOTE_BLOCK
                                    && block.getType() != Material.SKULL
                                    && block.getType() != Material.STANDING_BANNER
                                    && block.getType() != Material.WALL_BANNER
                                    && block.getType() != Material.PACKED_ICE
                                    && block.getType() != Material.LAVA
                                    && block.getType() != Material.STATIONARY_LAVA
                                    && block.getType() != Material.FIRE
                                    && block.getType() != Material.VINE
                                    && block.getType() != Material.STONE_BUTTON
                                    && block.getType() != Material.WOOD_BUTTON
                                    && block.getType() != Material.LEVER
                                    && block.getType() != Material.TORCH
                                    && block.getType() != Material.REDSTONE_TORCH_ON
                                    && block.getType() != Material.REDSTONE_TORCH_OFF) {
                                // Passing false applies no physics, so neighbouring blocks get no
                                // update and items attached to a frozen block are not popped off
                                // by the change.
                                block.setType(Material.PACKED_ICE, false);
                                // Plays the packed-ice break effect at the block so the freeze is
                                // both seen and heard.
                                block.getWorld().playEffect(block.getLocation(), Effect.STEP_SOUND, Material.PACKED_ICE);

                            }
                        }
                    }
                }
    }

    /**
     * Schedules five tasks at 0, 2, 4, 6 and 6 ticks. Each task calls block.getLocation() afresh,
     * which returns a new Location, so the add calls move only local copies and never the block.
     * The last two tasks share delay 6, so the distance-2 axis points and the eight (2,1)-style
     * offsets appear in the same tick.
     */
    public void snowSplash(final Block block, Player player) {
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                /*
                Each scheduled task plays snow particles on a ring of positions further out from the block,
                so the effect spreads outward over a few ticks.
                 */
                final Location loc1 = block.getLocation().add(0, 0, 0);
                // The particles use loc1 while it is still at the block's own height.
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                // Location.add changes loc1 in place and returns it. The ice break effect
                // therefore lands one block below, and this call must come after the particle call
                // that used the unshifted position.
                block.getWorld().playEffect(loc1.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
            }
        }, 0L);
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // Distance 1: the four face neighbours in x and z, at the block's level.
                final Location loc1 = block.getLocation().add(0, 0, 1);
                final Location loc2 = block.getLocation().add(0, 0, -1);
                final Location loc3 = block.getLocation().add(1, 0, 0);
                final Location loc4 = block.getLocation().add(-1, 0, 0);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc2, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc3, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc4, 20);
                block.getWorld().playEffect(loc1.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc2.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc3.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc4.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
            }
        }, 2L);
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // The four diagonal neighbours, about 1.41 blocks out.
                final Location loc1 = block.getLocation().add(1, 0, 1);
                final Location loc2 = block.getLocation().add(-1, 0, -1);
                final Location loc3 = block.getLocation().add(1, 0, -1);
                final Location loc4 = block.getLocation().add(-1, 0, 1);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc2, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc3, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc4, 20);
                block.getWorld().playEffect(loc1.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc2.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc3.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc4.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
            }
        }, 4L);
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // Distance 2 straight out along each horizontal axis.
                final Location loc1 = block.getLocation().add(2, 0, 0);
                final Location loc2 = block.getLocation().add(-2, 0, 0);
                final Location loc3 = block.getLocation().add(0, 0, 2);
                final Location loc4 = block.getLocation().add(0, 0, -2);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc2, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc3, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc4, 20);
                block.getWorld().playEffect(loc1.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc2.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc3.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc4.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
            }
        }, 6L);
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // The eight (±2,±1) and (±1,±2) offsets, about 2.24 blocks out. With the earlier
                // rings this covers 21 points: every x,z offset within 2 of the block except the
                // four (±2,±2) corners.
                final Location loc1 = block.getLocation().add(2, 0, 1);
                final Location loc2 = block.getLocation().add(-2, 0, -1);
                final Location loc3 = block.getLocation().add(1, 0, 2);
                final Location loc4 = block.getLocation().add(-1, 0, -2);
                final Location loc5 = block.getLocation().add(-2, 0, 1);
                final Location loc6 = block.getLocation().add(2, 0, -1);
                final Location loc7 = block.getLocation().add(-1, 0, 2);
                final Location loc8 = block.getLocation().add(1, 0, -2);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc2, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc3, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc4, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc5, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc6, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc7, 20);
                ParticleEffect.SNOWBALL.display(1f, 0.1f, 1f, 0.01f, 50, loc8, 20);
                // Each shifted location is used only after its particle call, for the same reason
                // as in the first task.
                block.getWorld().playEffect(loc1.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc2.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc3.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc4.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc5.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc6.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc7.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
                block.getWorld().playEffect(loc8.add(0, -1, 0), Effect.STEP_SOUND, Material.ICE);
            }
        }, 6L);
    }


    /**
     * Uses the same five-step ring pattern and delays as snowSplash, with flame particles, fire
     * break effects and one ghast fireball sound per step. Here the break effect plays at the ring
     * position itself rather than one block lower, because no location is shifted.
     */
    public void flameSplash(final Block block, Player player) {
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                final Location loc1 = block.getLocation().add(0, 0, 0);
                // Plays at volume 2 and pitch 4; the later tasks pass pitch 3, 2, 1 and 1. Every
                // sound is centred on the block, not on the ring positions.
                block.getWorld().playSound(block.getLocation(), Sound.GHAST_FIREBALL, 2, 4);
                block.getWorld().playEffect(loc1, Effect.STEP_SOUND, Material.FIRE);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
            }
        }, 0L);
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                final Location loc1 = block.getLocation().add(0, 0, 1);
                final Location loc2 = block.getLocation().add(0, 0, -1);
                final Location loc3 = block.getLocation().add(1, 0, 0);
                final Location loc4 = block.getLocation().add(-1, 0, 0);
                // Only one sound plays per task, even though four positions get effects.
                block.getWorld().playSound(block.getLocation(), Sound.GHAST_FIREBALL, 2, 3);
                block.getWorld().playEffect(loc1, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc2, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc3, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc4, Effect.STEP_SOUND, Material.FIRE);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc2, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc3, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc4, 20);
            }
        }, 2L);
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // The four diagonal neighbours, matching the 4-tick ring in snowSplash.
                final Location loc1 = block.getLocation().add(1, 0, 1);
                final Location loc2 = block.getLocation().add(-1, 0, -1);
                final Location loc3 = block.getLocation().add(1, 0, -1);
                final Location loc4 = block.getLocation().add(-1, 0, 1);
                block.getWorld().playSound(block.getLocation(), Sound.GHAST_FIREBALL, 2, 2);
                block.getWorld().playEffect(loc1, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc2, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc3, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc4, Effect.STEP_SOUND, Material.FIRE);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc2, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc3, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc4, 20);
            }
        }, 4L);
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // Distance 2 along each axis, at pitch 1.
                final Location loc1 = block.getLocation().add(2, 0, 0);
                final Location loc2 = block.getLocation().add(-2, 0, 0);
                final Location loc3 = block.getLocation().add(0, 0, 2);
                final Location loc4 = block.getLocation().add(0, 0, -2);
                block.getWorld().playSound(block.getLocation(), Sound.GHAST_FIREBALL, 2, 1);
                block.getWorld().playEffect(loc1, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc2, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc3, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc4, Effect.STEP_SOUND, Material.FIRE);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc2, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc3, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc4, 20);
            }
        }, 6L);
        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            @Override
            public void run() {
                // The eight (±2,±1) and (±1,±2) offsets, completing the same 21-point disc as
                // snowSplash.
                final Location loc1 = block.getLocation().add(2, 0, 1);
                final Location loc2 = block.getLocation().add(-2, 0, -1);
                final Location loc3 = block.getLocation().add(1, 0, 2);
                final Location loc4 = block.getLocation().add(-1, 0, -2);
                final Location loc5 = block.getLocation().add(-2, 0, 1);
                final Location loc6 = block.getLocation().add(2, 0, -1);
                final Location loc7 = block.getLocation().add(-1, 0, 2);
                final Location loc8 = block.getLocation().add(1, 0, -2);
                // Uses the same pitch as the previous 6-tick task; both run in the same tick, so
                // two identical sounds play together.
                block.getWorld().playSound(block.getLocation(), Sound.GHAST_FIREBALL, 2, 1);
                block.getWorld().playEffect(loc1, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc2, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc3, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc4, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc5, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc6, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc7, Effect.STEP_SOUND, Material.FIRE);
                block.getWorld().playEffect(loc8, Effect.STEP_SOUND, Material.FIRE);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc1, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc2, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc3, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc4, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc5, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc6, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc7, 20);
                ParticleEffect.FLAME.display(1f, 0.1f, 1f, 0.01f, 50, loc8, 20);
            }
        }, 6L);
    }
}
