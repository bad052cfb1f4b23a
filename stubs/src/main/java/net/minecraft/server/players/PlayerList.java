// Stand-in for Minecraft's PlayerList: the logged-in players and broadcasting to those nearby.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /**
     * Takes no connection and loads no saved player data, unlike Minecraft's, which needs the
     * connection.
     */
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void m_11241_(Player except, double x, double y, double z, double radius,
                         ResourceKey<Level> dimension, Packet<?> packet) {
        for (ServerPlayer p : players) {
            if (p != except && p.m_9236_().m_46472_().equals(dimension) && p.m_20275_(x, y, z) < radius * radius) {
                p.f_8906_.m_9829_(packet);
            }
        }
    }
}
