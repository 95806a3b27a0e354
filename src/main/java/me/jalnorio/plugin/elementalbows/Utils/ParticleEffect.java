package me.jalnorio.plugin.elementalbows.Utils;

import net.minecraft.server.v1_8_R3.EnumParticle;
import net.minecraft.server.v1_8_R3.PacketPlayOutWorldParticles;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * The 1.8.8 Bukkit API has no particle call, so each particle kind is sent as the server's own
 * particle packet, with the EnumParticle of the same name.
 */
public enum ParticleEffect {

    SNOWBALL, FLAME, CLOUD, FIREWORKS_SPARK, SNOW_SHOVEL, ENCHANTMENT_TABLE, SMOKE_LARGE;

    /**
     * Shows amount particles at center, spread by the offsets, to every player in center's world
     * within range blocks.
     */
    public void display(float offsetX, float offsetY, float offsetZ, float speed, int amount, Location center, double range) {
        // Long distance, so that each player in range sees them, however far the client would
        // draw particles by itself.
        PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(EnumParticle.valueOf(name()), true,
                (float) center.getX(), (float) center.getY(), (float) center.getZ(), offsetX, offsetY, offsetZ, speed, amount);
        for (Player player : center.getWorld().getPlayers()) {
            if (player.getLocation().distanceSquared(center) <= range * range) {
                ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
            }
        }
    }
}
