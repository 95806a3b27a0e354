/*
 * Runs the plugin's CustomParticles effects on a mocked world whose blocks are backed by the types
 * and data maps, keyed "x,y,z". Each Block mock reads and writes those maps, so changes made
 * through setType or setTypeIdAndData persist and are read back by any later lookup of the same
 * key. Timed restores run through tick, and the particle packets sent to the two players are read
 * back with particles. The class is reached by reflection through the plugin's own class loader,
 * so the test uses the class the loaded plugin uses.
 */
package me.jalnorio.plugin.elementalbows;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.v1_8_R3.EnumParticle;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class CustomParticlesTest extends ServerTest {

    /** Ground of stone up to y 9 with one glass block in it, air above, around (0, 10, 0). */
    Map<String, Material> types = new HashMap<>();
    /**
     * A key absent from types means stone at y 9 or below and air above; absent data means 0.
     */
    Map<String, Byte> data = new HashMap<>();
    Location center = new Location(world, 0.5, 10, 0.5);
    /**
     * farAway stands about 29.5 blocks from center, and the tests expect it to receive no
     * particles.
     */
    CraftPlayer viewer = playerAt(center);
    CraftPlayer farAway = playerAt(new Location(world, 30, 10, 0));
    Object particles;

    @BeforeEach
    void enable() throws Exception {
        Plugin plugin = load(null);
        // The constructor takes the plugin's main class as its one argument.
        particles = Class.forName("me.jalnorio.plugin.elementalbows.Utils.CustomParticles", true, plugin.getClass().getClassLoader())
                .getConstructor(plugin.getClass()).newInstance(plugin);
        types.put("0,9,0", Material.GLASS);
        // Every lookup makes a fresh Block mock; since state lives in the maps, a new mock still
        // sees earlier changes.
        when(world.getBlockAt(any(Location.class))).thenAnswer(a -> block(a.getArgument(0)));
        when(world.getPlayers()).thenReturn(Arrays.asList(viewer, farAway));
    }

    Block block(Location at) {
        // Block coordinates make the key, so center (0.5, 10, 0.5) maps to "0,10,0".
        String key = at.getBlockX() + "," + at.getBlockY() + "," + at.getBlockZ();
        Block block = mock(Block.class);
        when(block.getWorld()).thenReturn(world);
        when(block.getLocation()).thenAnswer(a -> new Location(world, at.getBlockX(), at.getBlockY(), at.getBlockZ()));
        // thenAnswer reads the maps on each call, not once at stubbing time.
        when(block.getType()).thenAnswer(a -> types.getOrDefault(key, at.getBlockY() <= 9 ? Material.STONE : Material.AIR));
        when(block.getData()).thenAnswer(a -> data.getOrDefault(key, (byte) 0));
        // setType with physics off clears data to 0 and records the new type; other argument lists
        // are not stubbed.
        doAnswer(a -> {
            data.put(key, (byte) 0);
            return types.put(key, a.getArgument(0));
        }).when(block).setType(any(Material.class), eq(false));
        // The numeric id is turned back into a Material, so a restore puts back both the type and
        // its data byte.
        doAnswer(a -> {
            data.put(key, a.getArgument(1));
            types.put(key, Material.getMaterial((int) a.getArgument(0)));
            return true;
        }).when(block).setTypeIdAndData(anyInt(), anyByte(), eq(false));
        return block;
    }

    void call(String effect, Object where) throws Exception {
        // Picks the first public method of that name and passes where plus a null second argument.
        Arrays.stream(particles.getClass().getMethods()).filter(m -> m.getName().equals(effect)).findFirst().get()
                .invoke(particles, where, null);
    }

    @Test
    void earthSmashPlaysTheBreakEffectOfEachSolidBlockInItsSphere() throws Exception {
        call("earthSmash", center);

        ArgumentCaptor<Material> broken = ArgumentCaptor.forClass(Material.class);
        verify(world, atLeast(0)).playEffect(any(Location.class), eq(Effect.STEP_SOUND), broken.capture());
        // 277 break effects are the 276 stone blocks plus the one glass block; air blocks above y
        // 9 play none.
        assertEquals(277, broken.getAllValues().size());
        assertEquals(276, Collections.frequency(broken.getAllValues(), Material.STONE));
    }

    @Test
    void frozenSplashTurnsTheSphereToIceForFortyTicks() throws Exception {
        // Stairs with data 3 check that a restore brings back the data byte; the furnace checks a
        // block that must be left alone.
        types.put("2,9,0", Material.COBBLESTONE_STAIRS);
        data.put("2,9,0", (byte) 3);
        types.put("0,8,0", Material.FURNACE);
        call("frozenSplash", center);
        assertEquals(Material.PACKED_ICE, types.get("0,9,1"));
        assertEquals(Material.PACKED_ICE, types.get("4,9,0"));
        // (5,9,0) is read through block() because an untouched key has no map entry yet.
        assertEquals(Material.STONE, block(new Location(world, 5, 9, 0)).getType());
        assertEquals(Material.GLASS, types.get("0,9,0"));
        assertEquals(Material.FURNACE, types.get("0,8,0"));
        // null means no block at (0,10,0) was ever written, so air is not frozen.
        assertEquals(null, types.get("0,10,0"));

        tick(20);
        // A second splash at tick 20 lands on ice from the first; by tick 40 and still at tick 60
        // the stone must be back, so the second splash must not leave ice behind when its own
        // forty ticks end.
        call("frozenSplash", center);
        tick(20);
        assertEquals(Material.STONE, types.get("0,9,1"));
        tick(20);
        assertEquals(Material.STONE, types.get("0,9,1"));
        assertEquals(Arrays.asList(Material.COBBLESTONE_STAIRS, (byte) 3), Arrays.asList(types.get("2,9,0"), data.get("2,9,0")));
        // The 275 clouds are those of both splashes together.
        assertEquals(Collections.nCopies(275, EnumParticle.CLOUD), particles(viewer));
        assertEquals(Collections.emptyList(), particles(farAway));
    }

    @Test
    void splashesPlayRingsOfSnowAndOfFlame() throws Exception {
        // Snow and flame splashes take a Block rather than a Location.
        Block block = block(center);

        call("snowSplash", block);
        call("flameSplash", block);
        // Six ticks let the rings play out: 21 break effects and 21 particles of each kind, and
        // five fireball sounds at volume 2.
        tick(6);

        verify(world, times(21)).playEffect(any(Location.class), eq(Effect.STEP_SOUND), eq(Material.ICE));
        verify(world, times(21)).playEffect(any(Location.class), eq(Effect.STEP_SOUND), eq(Material.FIRE));
        verify(world, times(5)).playSound(any(Location.class), eq(Sound.GHAST_FIREBALL), eq(2F), any(Float.class));
        assertEquals(21, Collections.frequency(particles(viewer), EnumParticle.SNOWBALL));
        assertEquals(21, Collections.frequency(particles(viewer), EnumParticle.FLAME));
    }
}
