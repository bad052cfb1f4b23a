// Stand-in for Minecraft's ClientboundLevelParticlesPacket: particles to show at a point.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {
    /**
     * Stores nothing, unlike Minecraft's packet.
     */
    public ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z,
                                           float dx, float dy, float dz, float speed, int count) {}
}
