// Stand-in for Minecraft's CollisionContext: only a parameter type here.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
