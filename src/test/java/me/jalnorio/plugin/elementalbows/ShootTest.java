/*
 * Fires EntityShootBowEvent through the real plugin manager with a bow whose lore picks the
 * element, then steps the scheduler to follow the mocked arrow until it lands at landing. Two
 * living entities stand near it: near about 2.45 blocks away and far exactly 4 blocks away, and
 * the tests expect only near to be affected. listen registers a listener for the plugin's
 * ShootElementEvent, recording each one and optionally cancelling it, so tests can check what is
 * reported and that a cancelled shot schedules nothing.
 */
package me.jalnorio.plugin.elementalbows;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.v1_8_R3.EnumParticle;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ShootTest extends ServerTest {

    Plugin plugin;
    Location landing = new Location(world, 10, 4, 10);
    /**
     * The shooter is a CraftPlayer so the particle packets it is sent can be read; it is the
     * world's only player.
     */
    CraftPlayer shooter = playerAt(new Location(world, 0, 4, 0));
    Arrow arrow = mock(Arrow.class);
    LivingEntity near = mock(LivingEntity.class);
    LivingEntity far = mock(LivingEntity.class);
    List<Event> shots = new ArrayList<>();

    @BeforeEach
    void enable() throws Exception {
        plugin = load(null);
        when(arrow.getWorld()).thenReturn(world);
        when(arrow.getLocation()).thenReturn(landing);
        // isValid stays true so the arrow counts as in flight until a test flips it or puts it on
        // the ground.
        when(arrow.isValid()).thenReturn(true);
        when(near.getLocation()).thenReturn(new Location(world, 12, 5, 11));
        when(far.getLocation()).thenReturn(new Location(world, 14, 4, 10));
        when(near.isValid()).thenReturn(true);
        when(world.getEntities()).thenReturn(Arrays.asList(shooter, near, far));
        when(world.getPlayers()).thenReturn(Collections.singletonList(shooter));
    }

    /** Listens to ShootElementEvent, as another plug-in would, at the given priority. */
    void listen(EventPriority priority, boolean cancel) throws Exception {
        // The event class comes from the jar, so it is loaded through the plugin's class loader.
        Class<? extends Event> type = Class.forName("me.jalnorio.plugin.elementalbows.Events.Custom.ShootElementEvent", true,
                plugin.getClass().getClassLoader()).asSubclass(Event.class);
        pm.registerEvent(type, new Listener() {}, priority, (listener, event) -> {
            shots.add(event);
            ((Cancellable) event).setCancelled(cancel);
        }, plugin);
    }

    static ItemStack bow(String... lore) {
        ItemStack bow = new ItemStack(Material.BOW);
        // With no lore the bow stays a plain bow.
        if (lore.length > 0) {
            ItemMeta meta = bow.getItemMeta();
            meta.setLore(Arrays.asList(lore));
            bow.setItemMeta(meta);
        }
        return bow;
    }

    void shoot(String... lore) {
        pm.callEvent(new EntityShootBowEvent(shooter, bow(lore), arrow, 1F));
    }

    @Test
    void fireArrowTrailsParticlesAndExplodesWhereItLands() throws Exception {
        shoot("§cFire");
        // The first tick sees the arrow in flight; once on the ground, the next tick explodes it
        // with power 3, fire on and block breaking off, removes the arrow and cancels every task.
        tick(1);
        when(arrow.isOnGround()).thenReturn(true);
        tick(2);

        assertEquals(Arrays.asList(EnumParticle.SMOKE_LARGE, EnumParticle.FLAME, EnumParticle.ENCHANTMENT_TABLE), particles(shooter));
        verify(world).createExplosion(10D, 4D, 10D, 3F, true, false);
        verify(arrow).remove();
        assertTrue(tasks.isEmpty());
    }

    @Test
    void iceArrowSlowsAndHurtsWhatIsWithinFourBlocks() throws Exception {
        shoot("§bIce");
        tick(1);
        // The arrow turning invalid ends its flight just as landing does.
        when(arrow.isValid()).thenReturn(false);
        tick(1);

        assertEquals(Arrays.asList(EnumParticle.FIREWORKS_SPARK, EnumParticle.SNOW_SHOVEL, EnumParticle.ENCHANTMENT_TABLE), particles(shooter));
        verify(world).playEffect(landing, Effect.STEP_SOUND, Material.PACKED_ICE);
        ArgumentCaptor<PotionEffect> slowness = ArgumentCaptor.forClass(PotionEffect.class);
        // Slowness lasts 100 ticks at amplifier 2, and near also takes 2 damage; far, 4 blocks
        // away, takes none.
        verify(near).addPotionEffect(slowness.capture());
        assertEquals(Arrays.asList(PotionEffectType.SLOW, 100, 2),
                Arrays.asList(slowness.getValue().getType(), slowness.getValue().getDuration(), slowness.getValue().getAmplifier()));
        verify(near).damage(2D);
        verify(far, never()).damage(anyDouble());
        verify(arrow).remove();
        assertTrue(tasks.isEmpty());
    }

    @Test
    void earthArrowPushesUpWhatIsNearAndHurtsItWhenItLands() {
        // Only entities on the ground are pushed, so near is stubbed as grounded and far is not.
        when(near.isOnGround()).thenReturn(true);
        shoot("§6Earth");
        tick(1);
        verify(world).playEffect(landing, Effect.STEP_SOUND, Material.SOUL_SAND);
        when(arrow.isOnGround()).thenReturn(true);
        // On landing near is thrown up with velocity (0, 2, 0); the damage comes only some ticks
        // later, together with the arrow's removal, and all tasks are gone three ticks after that.
        tick(1);

        verify(near).setVelocity(new Vector(0, 2, 0));
        verify(far, never()).setVelocity(any());
        tick(1);
        verify(near, never()).damage(anyDouble());
        tick(3);
        verify(near).damage(2D);
        verify(arrow).remove();
        tick(3);
        assertTrue(tasks.isEmpty());
    }

    @Test
    void eachElementalShotIsReportedWithShooterElementAndArrow() throws Exception {
        listen(EventPriority.NORMAL, false);
        List<String> bows = new ArrayList<>();

        // Each shot is reported with the shooter, the arrow and the element, whose name is checked
        // in order.
        for (String lore : Arrays.asList("§cFire", "§bIce", "§6Earth")) shoot(lore);

        for (Event shot : shots) {
            assertSame(shooter, ((PlayerEvent) shot).getPlayer());
            assertSame(arrow, shot.getClass().getMethod("getArrow").invoke(shot));
            bows.add(shot.getClass().getMethod("getBow").invoke(shot).toString());
        }
        assertEquals(Arrays.asList("FIRE", "ICE", "EARTH"), bows);
    }

    @Test
    void plainBowsOtherLoreAndOtherShootersFireNoElementalShot() throws Exception {
        listen(EventPriority.NORMAL, false);

        // A plain bow, lowercase lore, lore whose first line is no element, and a skeleton
        // shooter: none count as an elemental shot.
        shoot();
        shoot("§cfire");
        shoot("Water", "§cFire");
        pm.callEvent(new EntityShootBowEvent(mock(Skeleton.class), bow("§cFire"), arrow, 1F));

        assertEquals(Collections.emptyList(), shots);
        assertTrue(tasks.isEmpty());
    }

    @Test
    void aCancelledShotStartsNoEffect() throws Exception {
        // A LOW listener cancels the ShootElementEvent; the shot is still reported once, but no
        // effect task starts.
        listen(EventPriority.LOW, true);

        shoot("§cFire");

        assertEquals(1, shots.size());
        assertTrue(tasks.isEmpty());
    }

    @Test
    void aCancelledBowShotIsNoElementalShot() throws Exception {
        listen(EventPriority.NORMAL, false);
        // A LOW listener cancels the bow shot itself; the test expects no ShootElementEvent and no
        // task.
        pm.registerEvent(EntityShootBowEvent.class, new Listener() {}, EventPriority.LOW,
                (listener, event) -> ((Cancellable) event).setCancelled(true), plugin);

        shoot("§cFire");

        assertEquals(Collections.emptyList(), shots);
        assertTrue(tasks.isEmpty());
    }
}
