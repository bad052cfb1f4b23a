/*
 * Carries one dimension key, an op code and a list of block positions. encode and decode write and
 * read them in a fixed order: dimension, op byte, count, then each position. handle queues the
 * decoded values for ElectrifiedWaterRegistry.applyClientSync and runs it only on Dist.CLIENT.
 */
package com.telsalix.mod.network;

import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ElectrifiedSyncPacket {

    /**
     * Only these three codes survive decode, and any other byte aborts decoding with an
     * IllegalArgumentException.
     */
    public static final byte OP_FULL = 0;
    public static final byte OP_ADD = 1;
    public static final byte OP_REMOVE = 2;

    private final ResourceKey<Level> dimension;
    private final byte op;
    private final List<BlockPos> positions;

    public ElectrifiedSyncPacket(ResourceKey<Level> dimension, byte op,
                                 List<BlockPos> positions) {
        this.dimension = dimension;
        this.op = op;
        this.positions = positions;
    }

    /**
     * The field order must match decode exactly, and the count goes before the positions so the
     * reader knows how many follow.
     */
    public static void encode(ElectrifiedSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_236858_(msg.dimension);
        buf.writeByte(msg.op);
        buf.m_130130_(msg.positions.size());
        for (BlockPos pos : msg.positions) {
            buf.m_130064_(pos);
        }
    }

    public static ElectrifiedSyncPacket decode(FriendlyByteBuf buf) {
        ResourceKey<Level> dimension = buf.m_236801_(Registries.f_256858_);
        byte op = buf.readByte();
        if (op != OP_FULL && op != OP_ADD && op != OP_REMOVE) {
            throw new IllegalArgumentException("Invalid sync op: " + op);
        }

        // Cap the claimed count by what the remaining bytes could hold (8 bytes per position)
        int maxSize = buf.readableBytes() / 8;
        // maxSize is taken before the count itself is read, so the count's bytes are included in
        // it. With 20 readable bytes, maxSize is 2, so a claimed count of 1000 yields 2 positions
        // and a negative count yields 0.
        int size = Math.max(0, Math.min(buf.m_130242_(), maxSize));
        List<BlockPos> positions = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            positions.add(buf.m_130135_());
        }

        return new ElectrifiedSyncPacket(dimension, op, positions);
    }

    public static void handle(ElectrifiedSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                ElectrifiedWaterRegistry.applyClientSync(msg.dimension, msg.op, msg.positions))
        );
        // The packet is marked handled at once, outside the queued work, which runs later.
        ctx.get().setPacketHandled(true);
    }
}
