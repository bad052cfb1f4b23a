// Stand-in for CA's WireNodeRenderer: wire length maths, and a record of each wire asked to be drawn.
package com.mrh0.createaddition.rendering;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mrh0.createaddition.energy.WireType;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.joml.Vector3f;

public class WireNodeRenderer {
    public record Wire(BlockEntity be, Vector3f from, Vector3f vector, WireType type, float dis) {}

    public static final List<Wire> drawn = new ArrayList<>();

    public static float distanceFromZero(float x, float y, float z) {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    public static void wireRender(BlockEntity be, BlockPos other, PoseStack ms, MultiBufferSource buffer,
                                  float x, float y, float z, WireType type, float dis) {
        // Records the wire and its pose translation in the list instead of drawing it; the mod's
        // renderer emits wire geometry to the buffer.
        drawn.add(new Wire(be, ms.m_85850_().m_252922_().getTranslation(new Vector3f()), new Vector3f(x, y, z), type, dis));
    }
}
