/*
 * Drives the plugin's commands through the real command map with three mocked senders: an admin
 * player, a player without eb.admin, and a console that has it. Each test dispatches command
 * lines, then reads back the chat lines with said and the items added to the inventory with given,
 * and compares them with exact text. JUnit runs ServerTest's startServer before enable, so a fresh
 * server exists when load(null) enables the jar and registers the commands.
 */
package me.jalnorio.plugin.elementalbows;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class CommandTest extends ServerTest {

    /**
     * Alex holds eb.admin and Bob does not; help, get and give answer differently on that
     * permission alone.
     */
    Player admin = player("Alex", true);
    Player user = player("Bob", false);
    ConsoleCommandSender console = mock(ConsoleCommandSender.class);

    @BeforeEach
    void enable() throws Exception {
        // The console has eb.admin too, so it sees the give help line, yet get still refuses it
        // because it is no player.
        when(console.hasPermission("eb.admin")).thenReturn(true);
        load(null);
    }

    static Player player(String name, boolean admin) {
        Player player = mock(Player.class);
        when(player.getName()).thenReturn(name);
        when(player.hasPermission("eb.admin")).thenReturn(admin);
        // Each player gets its own inventory mock, so addItem calls can be verified per player.
        when(player.getInventory()).thenReturn(mock(PlayerInventory.class));
        return player;
    }

    /** The lore of each item the player was given. */
    static String given(Player player) {
        ArgumentCaptor<ItemStack> items = ArgumentCaptor.forClass(ItemStack.class);
        // The captor collects the items of every addItem call; atLeast(0) keeps verify from
        // failing when there were none, and given then returns an empty string.
        verify(player.getInventory(), atLeast(0)).addItem(items.capture());
        StringBuilder lore = new StringBuilder();
        // Lore keeps its colour code here, unlike said: a fire bow gives "BOW" plus the lore
        // list's text "[§cFire]".
        for (ItemStack item : items.getAllValues()) lore.append(item.getType()).append(item.getItemMeta().getLore());
        return lore.toString();
    }

    @Test
    void helpShowsAdminsTheirLinesAndOthersTheVersion() {
        // Both labels reach the same command; the admin gets two help lines, the console only the
        // give line, the user only the version.
        commands.dispatch(admin, "elementalbows");
        commands.dispatch(console, "eb");
        commands.dispatch(user, "eb");

        assertEquals(Arrays.asList("[ElementalBows] /eb give (player) (fire/ice/earth) || Give a ElementalBow to a player!",
                "[ElementalBows] /eb get (fire/ice/earth) || Give a ElementalBow to a player!"), said(admin));
        assertEquals(Collections.singletonList("[ElementalBows] /eb give (player) (fire/ice/earth) || Give a ElementalBow to a player!"), said(console));
        assertEquals(Collections.singletonList("[ElementalBows] Version: 1.0"), said(user));
    }

    @Test
    void getGivesTheAdminTheBowOfEachElement() {
        commands.dispatch(admin, "eb get fire");
        // "ICE" in capitals still yields the ice bow, so the element name is matched without
        // regard to case.
        commands.dispatch(admin, "eb get ICE");
        commands.dispatch(admin, "elementalbows get earth");

        assertEquals("BOW[§cFire]BOW[§bIce]BOW[§6Earth]", given(admin));
        assertEquals(Arrays.asList("[ElementalBows] You've received the Fire Elemental bow!",
                "[ElementalBows] You've received the Ice Elemental bow!",
                "[ElementalBows] You've received the Earth Elemental bow!"), said(admin));
    }

    @Test
    void getRefusesOtherElementsTheConsoleAndNonAdmins() {
        commands.dispatch(admin, "eb get water");
        commands.dispatch(console, "eb get fire");
        commands.dispatch(user, "eb get fire");

        // Joining both results checks in one assertion that neither player received anything.
        assertEquals("", given(admin) + given(user));
        assertEquals(Arrays.asList("[ElementalBows] Invailed type of element!", "[ElementalBows] Types of elements:",
                "[ElementalBows] - Fire", "[ElementalBows] - Ice", "[ElementalBows] - Earth"), said(admin));
        assertEquals(Collections.singletonList("[ElementalBows] Only a player can execute this command!"), said(console));
        assertEquals(Collections.singletonList("[ElementalBows] Version: 1.0"), said(user));
    }

    @Test
    void giveHandsTheBowToAnOnlinePlayer() {
        // Only Bob is stubbed, so getPlayer("Nobody") returns the mock's default null and the
        // admin gets the cannot-find message.
        when(server.getPlayer("Bob")).thenReturn(user);

        // The console may give, since give needs eb.admin but not a player sender.
        commands.dispatch(console, "eb give Bob earth");
        commands.dispatch(admin, "eb give Nobody fire");

        assertEquals("BOW[§6Earth]", given(user));
        assertEquals(Collections.singletonList("[ElementalBows] You gave Bob the Earth Elemental bow!"), said(console));
        assertEquals(Collections.singletonList("[ElementalBows] You've received the Earth Elemental bow!"), said(user));
        assertEquals(Collections.singletonList("[ElementalBows] Cannot find the player: 'Nobody'!"), said(admin));
    }

    @Test
    void giveIsForAdminsOnly() {
        // Stubbing Alex makes the refusal come from the permission check, not from a failed
        // lookup.
        when(server.getPlayer("Alex")).thenReturn(admin);

        commands.dispatch(user, "eb give Alex fire");

        verify(admin.getInventory(), never()).addItem(any());
        assertEquals(Collections.singletonList("[ElementalBows] Version: 1.0"), said(user));
    }

    @Test
    void wrongCommandsHintAdminsAndShowOthersTheVersion() {
        // An unknown subcommand, an unknown action and one argument too many all take the same
        // path.
        for (String wrong : Arrays.asList("eb foo fire", "eb take Bob fire", "eb give Bob fire now")) {
            commands.dispatch(admin, wrong);
            commands.dispatch(user, wrong);
        }

        assertEquals(Collections.nCopies(3, "[ElementalBows] Invailed command. Please try /eb to see all the commands!"), said(admin));
        assertEquals(Collections.nCopies(3, "[ElementalBows] Version: 1.0"), said(user));
    }
}
