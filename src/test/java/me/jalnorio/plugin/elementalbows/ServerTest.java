/*
 * One static mocked Server is handed to Bukkit once, then reset and restubbed before each test,
 * while each test gets its own command map, plugin manager, world and task tables. Subclasses call
 * load to enable the jar, dispatch commands or fire events, advance time with tick, and read
 * results with said and particles. Records logged at SEVERE on the shared logger, such as errors
 * the plugin manager logs while enabling the jar or passing events, are gathered and make noErrors
 * fail the test afterwards.
 */
package me.jalnorio.plugin.elementalbows;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.ArgumentCaptor;

/**
 * Loads the built jar the way a server does: a real SimplePluginManager, JavaPluginLoader and
 * SimpleCommandMap over a Mockito Server, with a scheduler that runs tasks tick by tick.
 */
abstract class ServerTest {

    /**
     * Static because Bukkit.setServer accepts a server only once per JVM; tests share it and reset
     * it instead.
     */
    static final Server server = mock(Server.class);
    static final List<LogRecord> severe = new ArrayList<>();
    static final Logger logger = Logger.getLogger("server");

    static {
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                if (record.getLevel() == Level.SEVERE) severe.add(record);
            }
            public void flush() {}
            public void close() {}
        });
        // Stubbed here for the static setup and again after each reset, since reset drops every
        // stub.
        when(server.getLogger()).thenReturn(logger);
        // CraftEntity's static permissions need a plug-in manager when a test class mocks a player first.
        when(server.getPluginManager()).thenReturn(mock(PluginManager.class));
        Bukkit.setServer(server);
    }

    @TempDir
    File plugins;
    SimpleCommandMap commands;
    SimplePluginManager pm;
    World world = mock(World.class);
    /**
     * timing maps a task id to {next due tick, period}, with period 0 for a one-shot task; tasks
     * holds the runnables still live. Insertion order makes tasks due on the same tick run in
     * scheduling order.
     */
    final Map<Integer, long[]> timing = new LinkedHashMap<>();
    final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
    long now;

    @BeforeEach
    void startServer() {
        // Clears stubs and recorded calls left by the previous test, so counts like addRecipe
        // times(3) see only this test.
        reset(server);
        severe.clear();
        // HandlerList is static, so listeners of earlier tests' plugins would otherwise still
        // receive events.
        HandlerList.unregisterAll();
        when(server.getLogger()).thenReturn(logger);
        when(server.getItemFactory()).thenReturn(CraftItemFactory.instance());
        commands = new SimpleCommandMap(server);
        pm = new SimplePluginManager(server, commands);
        // Without a registered loader, loadPlugin could not read a .jar file.
        pm.registerInterface(JavaPluginLoader.class);
        when(server.getPluginManager()).thenReturn(pm);
        // Looks commands up in the map the plugin manager filled from the jar, so the plugin finds
        // its own commands.
        when(server.getPluginCommand(anyString())).thenAnswer(a -> commands.getCommand(a.getArgument(0)));
        BukkitScheduler scheduler = mock(BukkitScheduler.class);
        when(server.getScheduler()).thenReturn(scheduler);
        when(scheduler.runTaskTimer(any(Plugin.class), any(Runnable.class), anyLong(), anyLong()))
                .thenAnswer(a -> schedule(a.getArgument(1), a.getArgument(2), a.getArgument(3)));
        // A delayed task is a one-shot timer with period 0, and only its id is returned.
        when(scheduler.scheduleSyncDelayedTask(any(Plugin.class), any(Runnable.class), anyLong()))
                .thenAnswer(a -> schedule(a.getArgument(1), a.getArgument(2), 0L).getTaskId());
        // Only the runnable is removed; its timing entry stays, so timing.size() keeps growing and
        // ids are never reused.
        doAnswer(a -> tasks.remove((int) a.getArgument(0))).when(scheduler).cancelTask(anyInt());
    }

    @AfterEach
    void noErrors() {
        assertEquals("[]", severe.stream().map(r -> r.getMessage() + " " + r.getThrown()).collect(Collectors.toList()).toString());
    }

    private BukkitTask schedule(Runnable task, long delay, long period) {
        int id = timing.size() + 1;
        // A delay below 1 becomes 1, so a task never runs in the tick that scheduled it: now 5
        // with delay 0 is due at 6, with delay 20 at 25.
        timing.put(id, new long[] {now + Math.max(1, delay), period});
        tasks.put(id, task);
        BukkitTask handle = mock(BukkitTask.class);
        when(handle.getTaskId()).thenReturn(id);
        return handle;
    }

    /** Runs the tasks that are due, tick by tick, as the server's main thread does. */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            now++;
            // Iterates a copy so tasks may schedule or cancel others while running; tasks added
            // mid-tick are not in the copy and wait for a later tick.
            for (Map.Entry<Integer, Runnable> task : new ArrayList<>(tasks.entrySet())) {
                long[] at = timing.get(task.getKey());
                // The containsKey check skips a task cancelled earlier in the same tick by another
                // task.
                if (at[0] == now && tasks.containsKey(task.getKey())) {
                    // A one-shot task is removed and a repeating one gets its next due tick before
                    // it runs, so due 3 with period 1 becomes 4, and a task cancelling itself
                    // during run is simply dropped.
                    if (at[1] == 0) tasks.remove(task.getKey());
                    at[0] += at[1];
                    task.getValue().run();
                }
            }
        }
    }

    /** Loads and enables the jar from a plugins folder, with this config.yml if one is given. */
    Plugin load(String config) throws Exception {
        File jar = new File(plugins, "ElementalBows-1.0.jar");
        // The jar must already be built under target; each test copies it into its own temporary
        // plugins folder.
        Files.copy(new File("target/ElementalBows-1.0.jar").toPath(), jar.toPath());
        if (config != null) {
            // The config is written before loading, so the plugin reads it instead of writing its
            // default.
            new File(plugins, "ElementalBows").mkdirs();
            Files.write(new File(plugins, "ElementalBows/config.yml").toPath(), config.getBytes());
        }
        Plugin plugin = pm.loadPlugin(jar);
        pm.enablePlugin(plugin);
        return plugin;
    }

    /** The lines a sender was sent, colours stripped. */
    static List<String> said(CommandSender sender) {
        ArgumentCaptor<String> lines = ArgumentCaptor.forClass(String.class);
        // atLeast(0) returns every line, or an empty list for a sender that was sent nothing.
        verify(sender, atLeast(0)).sendMessage(lines.capture());
        return lines.getAllValues().stream().map(ChatColor::stripColor).collect(Collectors.toList());
    }

    /** A player in the test world, whose connection records the packets it is sent. */
    CraftPlayer playerAt(Location location) {
        CraftPlayer player = mock(CraftPlayer.class);
        EntityPlayer handle = mock(EntityPlayer.class);
        // A mock connection records each sendPacket call, which particles reads back.
        handle.playerConnection = mock(PlayerConnection.class);
        when(player.getHandle()).thenReturn(handle);
        when(player.getLocation()).thenReturn(location);
        when(player.getWorld()).thenReturn(world);
        return player;
    }

    /** The particle kinds a player was sent, in order. */
    static List<EnumParticle> particles(CraftPlayer player) throws Exception {
        List<EnumParticle> seen = new ArrayList<>();
        // Each recorded call on the connection is taken as a particle packet; its first declared
        // field of type EnumParticle is read by reflection.
        for (Object packet : mockingDetails(player.getHandle().playerConnection).getInvocations().stream()
                .map(i -> i.getArgument(0)).collect(Collectors.toList())) {
            java.lang.reflect.Field kind = Arrays.stream(packet.getClass().getDeclaredFields())
                    .filter(f -> f.getType() == EnumParticle.class).findFirst().get();
            kind.setAccessible(true);
            seen.add((EnumParticle) kind.get(packet));
        }
        return seen;
    }
}
