// Stand-in for Minecraft's FlowingFluid: a fluid with a source form.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    protected abstract Fluid getSource();

    public FluidState m_76068_(boolean falling) { return new FluidState(getSource()); }
}
