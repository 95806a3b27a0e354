/*
 * Registers one shaped crafting recipe per elemental bow with the server, each turning a plain bow
 * plus an element ingredient and a nether star into the matching bow from Items.
 */
package me.jalnorio.plugin.elementalbows.Items;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ShapedRecipe;

public class Recipes {

    public static void itemRecipes() {
        ShapedRecipe flame = new ShapedRecipe(Items.flameBow());
        // These are three one-column rows, with the element ingredient on top, the bow in the
        // middle and the nether star below.
        flame.shape("@", "&", "%");
        flame.setIngredient('@', Material.FIREBALL);
        flame.setIngredient('&', Material.BOW);
        flame.setIngredient('%', Material.NETHER_STAR);
        Bukkit.getServer().addRecipe(flame);

        ShapedRecipe ice = new ShapedRecipe(Items.iceBow());
        ice.shape("@", "&", "%");
        ice.setIngredient('@', Material.ICE);
        ice.setIngredient('&', Material.BOW);
        ice.setIngredient('%', Material.NETHER_STAR);
        Bukkit.getServer().addRecipe(ice);

        ShapedRecipe earth = new ShapedRecipe(Items.earthBow());
        earth.shape("@", "&", "%");
        earth.setIngredient('@', Material.SOUL_SAND);
        earth.setIngredient('&', Material.BOW);
        earth.setIngredient('%', Material.NETHER_STAR);
        Bukkit.getServer().addRecipe(earth);
    }

}
