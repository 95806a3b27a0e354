/*
 * Handles the eb and elementalbows commands by branching on how many arguments were given. With
 * none it shows help. With two, "get <element>" puts a bow in the sender's own inventory. With
 * three, "give <player> <element>" puts one in a named online player's inventory. Every action
 * except the console help needs the eb.admin permission, and senders without it get the
 * noPermission reply instead. Bows come from the Items factory methods, and element names are
 * matched without regard to case.
 */
package me.jalnorio.plugin.elementalbows.Commands;

import me.jalnorio.plugin.elementalbows.Items.Items;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command implements CommandExecutor {

    /**
     * Coloured tag put in front of every message this class sends; the text after it stays yellow
     * unless a message switches colour.
     */
    private String prefix = ChatColor.YELLOW + "[" + ChatColor.RED + "ElementalBows" + ChatColor.YELLOW + "] ";

    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {

        // With no arguments, help is shown only when the typed label is eb or elementalbows in any
        // case; any other alias sends nothing and still returns true.
        if(args.length == 0) {
            //Help
            if (label.equalsIgnoreCase("eb") || label.equalsIgnoreCase("elementalbows")) {
                // Players need eb.admin to see help; the console skips the check and sees only the
                // give line, since get needs a player.
                if(sender instanceof Player) {
                    final Player player = (Player) sender;
                    if(player.hasPermission("eb.admin")) {
                        player.sendMessage(prefix + "/eb give (player) (fire/ice/earth) || Give a ElementalBow to a player!");
                        player.sendMessage(prefix + "/eb get (fire/ice/earth) || Give a ElementalBow to a player!");
                    }else{
                        noPermission(sender);
                    }
                }else{
                    sender.sendMessage(prefix + "/eb give (player) (fire/ice/earth) || Give a ElementalBow to a player!");
                }
            }
        }else if(args.length == 2) {
            //Get own Bow
            if (args[0].equalsIgnoreCase("get")) {
                // Checks run in order: the sender must be a player, then hold eb.admin, then name
                // a known element; each failure sends its own message and stops there.
                if (sender instanceof Player) {
                    final Player player = (Player) sender;
                    if (sender.hasPermission("eb.admin")) {
                        // For example, /eb get ICE matches the ice branch, because
                        // equalsIgnoreCase ignores case.
                        if (args[1].equalsIgnoreCase("fire")) {
                            //Fire bow
                            player.getInventory().addItem(Items.flameBow());
                            player.sendMessage(prefix + "You've received the " + ChatColor.RED + "Fire Elemental" + ChatColor.YELLOW + " bow!");
                        } else if(args[1].equalsIgnoreCase("ice")) {
                            //Ice bow
                            player.getInventory().addItem(Items.iceBow());
                            player.sendMessage(prefix + "You've received the " + ChatColor.AQUA + "Ice Elemental" + ChatColor.YELLOW + " bow!");
                        }else if(args[1].equalsIgnoreCase("earth")) {
                            //Earth bow
                            player.getInventory().addItem(Items.earthBow());
                            player.sendMessage(prefix + "You've received the " + ChatColor.GOLD + "Earth Elemental" + ChatColor.YELLOW + " bow!");
                        }else{
                            //Not a valid element
                            invailedElement(sender);
                        }
                    } else {
                        noPermission(sender);
                    }
                }else{
                    sender.sendMessage(prefix + ChatColor.RED + "Only a player can execute this command!");
                }
            }else{
                // Two arguments whose first is not get: admins are pointed to the help, others get
                // the noPermission reply.
                if(sender.hasPermission("eb.admin")) {
                    sender.sendMessage(prefix + "Invailed command. Please try /eb to see all the commands!");
                }else{
                    noPermission(sender);
                }
            }
        }else if(args.length == 3) {
            //Give the player a Elemental bow
            if(args[0].equalsIgnoreCase("give")) {
                if(sender.hasPermission("eb.admin")) {
                    // Looks up an online player from args[1]; if there is none, the else branch
                    // echoes the unmatched name back to the sender.
                    if (Bukkit.getPlayer(args[1]) != null) {
                        Player player = Bukkit.getPlayer(args[1]);
                        // The target, not the sender, receives the item; both get a message, and
                        // the sender's names the target in red whatever the element is.
                        if (args[2].equalsIgnoreCase("fire")) {
                            //Fire bow
                            player.getInventory().addItem(Items.flameBow());
                            sender.sendMessage(prefix + "You gave " + ChatColor.RED + player.getName() + ChatColor.YELLOW + " the " + ChatColor.RED + "Fire Elemental" + ChatColor.YELLOW + " bow!");
                            player.sendMessage(prefix + "You've received the " + ChatColor.RED + "Fire Elemental" + ChatColor.YELLOW + " bow!");
                        } else if(args[2].equalsIgnoreCase("ice")) {
                            //Ice bow
                            player.getInventory().addItem(Items.iceBow());
                            sender.sendMessage(prefix + "You gave " + ChatColor.RED + player.getName() + ChatColor.YELLOW + " the " + ChatColor.AQUA + "Ice Elemental" + ChatColor.YELLOW + " bow!");
                            player.sendMessage(prefix + "You've received the " + ChatColor.AQUA + "Ice Elemental" + ChatColor.YELLOW + " bow!");
                        }else if(args[2].equalsIgnoreCase("earth")) {
                            //Earth bow
                            player.getInventory().addItem(Items.earthBow());
                            sender.sendMessage(prefix + "You gave " + ChatColor.RED + player.getName() + ChatColor.YELLOW + " the " + ChatColor.GOLD + "Earth Elemental" + ChatColor.YELLOW + " bow!");
                            player.sendMessage(prefix + "You've received the " + ChatColor.GOLD + "Earth Elemental" + ChatColor.YELLOW + " bow!");
                        }else{
                            //Not a valid element
                            invailedElement(sender);
                        }
                    }else{
                        sender.sendMessage(prefix + ChatColor.RED + "Cannot find the player: '" + ChatColor.YELLOW + args[1] + ChatColor.RED + "'!");
                    }
                }else{
                    noPermission(sender);
                }
            }else{
                if(sender.hasPermission("eb.admin")) {
                    sender.sendMessage(prefix + "Invailed command. Please try /eb to see all the commands!");
                }else{
                    noPermission(sender);
                }
            }
        }else{
            // Any other argument count, that is one, or four and more, ends here with the same
            // reply split by permission.
            if(sender.hasPermission("eb.admin")) {
                sender.sendMessage(prefix + "Invailed command. Please try /eb to see all the commands!");
            }else{
                noPermission(sender);
            }
        }

        // The call is handled above, so Bukkit adds no usage text.
        return true;
    }

    /**
     * Shared reply for every branch where the sender lacks eb.admin; it sends one fixed line.
     */
    private void noPermission(CommandSender sender) {
        //No permission
        sender.sendMessage(prefix + "Version: 1.0");
    }

    /**
     * Sent when the element argument matches none of fire, ice or earth; it lists the accepted
     * names, which onCommand matches case-insensitively.
     */
    private void invailedElement(CommandSender sender) {
        sender.sendMessage(prefix + ChatColor.RED + "Invailed type of element!");
        sender.sendMessage(prefix + "Types of elements:");
        sender.sendMessage(prefix + "- Fire");
        sender.sendMessage(prefix + "- Ice");
        sender.sendMessage(prefix + "- Earth");
    }
}
