// Stand-in for Minecraft's Entity: position, motion, a box from its type's size, tick count, rotation, riding and removal.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    private float xRot, yRot;
    private Vec3 delta = new Vec3(0, 0, 0);
    private AABB box;
    private boolean removed;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_146884_(delta);
    }

    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }

    public void m_146884_(Vec3 pos) {
        x = pos.f_82479_;
        y = pos.f_82480_;
        z = pos.f_82481_;
        double w = type.getWidth() / 2;
        box = new AABB(x - w, y, z - w, x + w, y + type.getHeight(), z + w);
    }

    public AABB m_20191_() { return box; }
    public float m_20206_() { return type.getHeight(); }
    public Vec3 m_20184_() { return delta; }
    public void m_20256_(Vec3 motion) { delta = motion; }

    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }

    /**
     * partialTicks is ignored; Minecraft blends with the last tick's rotation for values below 1.
     */
    public Vec3 m_20252_(float partialTicks) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight(), z); }
    protected float eyeHeight() { return 0.85f * type.getHeight(); }

    public boolean m_20069_() {
        FluidState fluid = level.m_6425_(m_20183_());
        return fluid.m_192917_(Fluids.f_76193_) || fluid.m_192917_(Fluids.f_76192_);
    }

    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) { return m_20275_(other.x, other.y, other.z); }

    public void m_6075_() { f_19797_++; }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public ItemStack m_142340_() { return null; }
    public boolean m_6087_() { return false; }
    public float m_6143_() { return 0; }

    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }
    public void discard() { removed = true; }

    public Entity m_20202_() { return vehicle; }
    public List<Entity> getPassengers() { return passengers; }

    /**
     * Always mounts, with no checks and without leaving a current vehicle, unlike Minecraft, which
     * returns whether riding started.
     */
    public void startRiding(Entity vehicle) {
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }
}
