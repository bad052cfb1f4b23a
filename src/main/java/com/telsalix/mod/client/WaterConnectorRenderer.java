package com.telsalix.mod.client;

import com.telsalix.mod.block.ConnectorMode;
import com.telsalix.mod.block.entity.WaterConnectorBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.rendering.WireNodeRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * Client-side renderer for {@link WaterConnectorBlockEntity}.
 *
 * <p>Renders two things:</p>
 * <ol>
 *   <li><b>Wire links</b> — one wire per active connection using
 *       {@link WireNodeRenderer#wireRender}. Each link uses
 *       {@link WireNodeRenderer#distanceFromZero} to compute the sag for
 *       the link's own length.</li>
 *   <li><b>Info text</b> above the connector — FE/t in light blue, range or
 *       extraction mode in white, turned towards the camera.</li>
 * </ol>
 */
public class WaterConnectorRenderer implements BlockEntityRenderer<WaterConnectorBlockEntity> {

    public WaterConnectorRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
public void m_6922_(WaterConnectorBlockEntity te, float partialTicks, PoseStack ms,
                   MultiBufferSource buffer, int light, int overlay) {

    // Each node slot is handled independently; a slot without a connection, a null wire node, or a
    // null partner position is skipped without affecting the others.
    for (int i = 0; i < te.getNodeCount(); i++) {
        if (!te.hasConnection(i)) continue;

        // Own node's endpoint offset
        Vec3 ownOffset = te.getNodeOffset(i);
        float ox1 = (float) ownOffset.m_7096_();
        float oy1 = (float) ownOffset.m_7098_();
        float oz1 = (float) ownOffset.m_7094_();

        // Retrieve the IWireNode of the other block,
        // then look up its offset using getOtherNodeIndex()
        IWireNode wn = te.getWireNode(i);
        if (wn == null) continue;

        // The partner's endpoint is looked up by the partner's own node index, which can differ
        // from i.
        Vec3 otherOffset = wn.getNodeOffset(te.getOtherNodeIndex(i));
        float ox2 = (float) otherOffset.m_7096_();
        float oy2 = (float) otherOffset.m_7098_();
        float oz2 = (float) otherOffset.m_7094_();

        BlockPos other = te.getNodePos(i);
        if (other == null) continue;

        // Integer block delta from this connector to the partner, e.g. partner at (10,64,5) and
        // self at (8,64,5) gives tx=2, ty=0, tz=0.
        float tx = other.m_123341_() - te.m_58899_().m_123341_();
        float ty = other.m_123342_() - te.m_58899_().m_123342_();
        float tz = other.m_123343_() - te.m_58899_().m_123343_();

        ms.m_85836_();
        // Sag is based on the raw block delta, not including node offsets, so it depends only on
        // the link length in blocks.
        float dis = WireNodeRenderer.distanceFromZero(tx, ty, tz);
        // Translation origin is moved to the partner's endpoint; wireRender then draws back
        // towards this node using the negated vector.
        ms.m_252880_(tx + 0.5f + ox2, ty + 0.5f + oy2, tz + 0.5f + oz2);

        // The vector goes from the partner endpoint to the own endpoint: -(delta + otherOffset) +
        // ownOffset.
        WireNodeRenderer.wireRender(
                te, other, ms, buffer,
                -tx - ox2 + ox1,
                -ty - oy2 + oy1,
                -tz - oz2 + oz1,
                te.getNodeType(i),
                dis
        );
        // Must pair with the push above so each link starts from the block-entity origin.
        ms.m_85849_();

        }

        // Drawn once per connector after all links.
        renderInfoText(te, ms, buffer);
    }

    /**
     * Draws "# FE/t" and "# blocks" (or the extraction mode label) above the
     * first air block over the connector, facing the player camera.
     */
    private void renderInfoText(WaterConnectorBlockEntity te, PoseStack ms,
                                MultiBufferSource buffer) {
        int used = te.getLastUsedFE();
        int range = te.getLastRange();

        // Skips text when the block entity has no level attached.
        if (!te.m_58898_()) return;

BlockPos pos = te.m_58899_();
double offsetY = 1.35D; // fallback

Level level = te.m_58904_();

if (level != null) {
    BlockPos scan = pos.m_7494_();
    int i = 0;
    // Scans at most 16 blocks upward for air, so text sits above stacked blocks; if none is found
    // it lands 16 blocks above the start.
    while (i < 16 && !level.m_8055_(scan).m_60795_()) {
        scan = scan.m_7494_();
        i++;
    }

    // distance between detected air block and connector
    offsetY = (scan.m_123342_() - pos.m_123342_()) + 0.35D;
}

Vec3 camPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();

// Offsets are taken from the block centre, with 0.60 as the vertical reference height.
double dx = camPos.f_82479_ - (pos.m_123341_() + 0.5);
double dy = camPos.f_82480_ - (pos.m_123342_() + 0.60);
double dz = camPos.f_82481_ - (pos.m_123343_() + 0.5);

ms.m_85836_();
ms.m_85837_(0.5, offsetY, 0.5);

// atan2(dz, dx) gives the bearing in the XZ plane; +90 aligns the text's forward axis with it.
float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) + 90;
float pitch = (float) Math.toDegrees(Math.atan2(dy, Math.sqrt(dx*dx + dz*dz)));

ms.m_252781_(Axis.f_252436_.m_252977_(-yaw));
ms.m_252781_(Axis.f_252529_.m_252977_(pitch));

float scale = 0.025f;
// Negative Y flips the font's downward-growing Y axis to point up in the world; 0.025 shrinks
// pixels to world units.
ms.m_85841_(scale, -scale, scale);

        Font font = Minecraft.m_91087_().f_91062_;

        String line1 = used + " FE/t";

        String line2;
        if (te.getMode() == ConnectorMode.EXTRACTION) {
            // Short display text in-world
            line2 = I18n.m_118938_("create_water_on_electrical.display.extraction_mode");
        } else {
            line2 = range + " " + I18n.m_118938_("create_water_on_electrical.goggles.blocks");
        }

        Matrix4f pose = ms.m_85850_().m_252922_();

        // Line 1: FE/t in #7FBFFF, one line height above line 2 — centered, each line measured independently
        font.m_271703_(line1,
                -font.m_92895_(line1) / 2f, -9, 0xFF7FBFFF,
                true, pose, buffer, Font.DisplayMode.NORMAL, 0, 0xF000F0);

        // Line 2: extraction label or range (white) — centered
        font.m_271703_(line2,
                -font.m_92895_(line2) / 2f, 0, 0xFFFFFFFF,
                true, pose, buffer, Font.DisplayMode.NORMAL, 0, 0xF000F0);

        ms.m_85849_(); 
    }
}
