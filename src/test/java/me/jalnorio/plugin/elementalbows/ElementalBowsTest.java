/*
 * Checks what enabling the jar does: the default config file is written, a listener is registered,
 * both command labels get an executor, and three shaped bow recipes are added unless the config
 * says CraftBows false.
 */
package me.jalnorio.plugin.elementalbows;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ElementalBowsTest extends ServerTest {

    @Test
    void startWritesConfigAndRegistersListenerRecipesAndCommands() throws Exception {
        Plugin plugin = load(null);

        // With no config given, the file on disk is the default the plugin writes because none
        // existed.
        assertEquals("CraftBows: true\n", new String(Files.readAllBytes(new File(plugins, "ElementalBows/config.yml").toPath())));
        assertFalse(HandlerList.getRegisteredListeners(plugin).isEmpty());
        for (String label : Arrays.asList("eb", "elementalbows")) {
            // The executor for each label is a separate object, not the plugin's main class.
            assertNotSame(plugin, ((PluginCommand) commands.getCommand(label)).getExecutor());
        }
        // Each recipe is one column: the element item above a bow above a nether star.
        ArgumentCaptor<Recipe> recipes = ArgumentCaptor.forClass(Recipe.class);
        verify(server, times(3)).addRecipe(recipes.capture());
        // Each recipe is flattened to its shape rows, the three ingredient types, the result type
        // and its lore, e.g. "@&%" then FIREBALL, BOW, NETHER_STAR, BOW, "[§cFire]".
        List<String> made = recipes.getAllValues().stream().map(r -> (ShapedRecipe) r)
                .map(r -> String.join("", r.getShape()) + r.getIngredientMap().get('@').getType()
                        + r.getIngredientMap().get('&').getType() + r.getIngredientMap().get('%').getType()
                        + r.getResult().getType() + r.getResult().getItemMeta().getLore())
                .collect(Collectors.toList());
        assertEquals(Arrays.asList("@&%FIREBALLBOWNETHER_STARBOW[§cFire]", "@&%ICEBOWNETHER_STARBOW[§bIce]",
                "@&%SOUL_SANDBOWNETHER_STARBOW[§6Earth]"), made);
    }

    @Test
    void craftBowsFalseAddsNoRecipe() throws Exception {
        // The written config is on disk before loading, so it replaces the default and turns
        // crafting off.
        load("CraftBows: false\n");

        verify(server, never()).addRecipe(any());
    }
}
