// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection that records everything sent to it.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Object> sent = new ArrayList<>();

    /**
     * Only records the packet; nothing goes over a network.
     */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }
}
