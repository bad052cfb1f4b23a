// Stand-in for Minecraft's ParticleTypes: the electric spark particle.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_175830_ = new SimpleParticleType();
}
