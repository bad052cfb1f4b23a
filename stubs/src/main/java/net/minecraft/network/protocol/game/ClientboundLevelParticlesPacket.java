// Stand-in for Minecraft's ClientboundLevelParticlesPacket: particles to show at a point.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

public class ClientboundLevelParticlesPacket implements Packet<ClientGamePacketListener> {
    private final ParticleOptions particle;
    private final double x, y, z;
    private final int count;

    public ClientboundLevelParticlesPacket(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z,
                                           float dx, float dy, float dz, float speed, int count) {
        this.particle = particle; this.x = x; this.y = y; this.z = z; this.count = count;
    }

    public ParticleOptions getParticle() { return particle; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getCount() { return count; }
}
