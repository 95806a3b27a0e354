/*
 * Builds the three elemental bows as plain bow stacks told apart only by one coloured lore line,
 * and Recipes uses them as crafting results.
 */
package me.jalnorio.plugin.elementalbows.Items;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Items {

    /**
     * Each call returns a fresh stack, so a caller may change it without touching any other bow.
     */
    public static ItemStack flameBow() {
        ItemStack i = new ItemStack(Material.BOW);
        ItemMeta im = i.getItemMeta();
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(ChatColor.RED + "Fire");
        im.setLore(lore);
        // The meta from getItemMeta is a copy, so the new lore only takes effect once it is
        // written back here.
        i.setItemMeta(im);
        return i;
    }

    public static ItemStack iceBow() {
        ItemStack i = new ItemStack(Material.BOW);
        ItemMeta im = i.getItemMeta();
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(ChatColor.AQUA + "Ice");
        im.setLore(lore);
        i.setItemMeta(im);
        return i;
    }

    public static ItemStack earthBow() {
        ItemStack i = new ItemStack(Material.BOW);
        ItemMeta im = i.getItemMeta();
        ArrayList<String> lore = new ArrayList<String>();
        lore.add(ChatColor.GOLD + "Earth");
        im.setLore(lore);
        i.setItemMeta(im);
        return i;
    }

}
