/*
 * Tests the wire format of the electrified sync packet. Encoding, decoding and handling a packet
 * put its positions into the registry for the packet's dimension alone. An unknown op byte makes
 * decode throw. A count that does not match the bytes present is handled. header writes the
 * dimension, the op byte and a count with nothing after them, so tests can append exactly the
 * bytes they want.
 */
package com.telsalix.mod.network;

import static com.telsalix.mod.network.ElectrifiedSyncPacket.*;
import static org.junit.jupiter.api.Assertions.*;

import com.telsalix.mod.TestGame;
import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;
import org.junit.jupiter.api.Test;

class ElectrifiedSyncPacketTest {
    TestGame game = new TestGame();
    Level nether = new Level(Level.NETHER, true);
    /**
     * The y values -64 and 319 are the lowest and highest overworld block heights, so the round
     * trip is checked at both ends.
     */
    BlockPos a = new BlockPos(-30000, -64, 29999), b = new BlockPos(5, 319, -7);

    FriendlyByteBuf header(int op, int count) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_236858_(Level.NETHER);
        buf.writeByte(op);
        return buf.m_130130_(count);
    }

    void apply(FriendlyByteBuf buf) {
        // Decodes the buffer and passes the packet to handle with a fresh context, as a received
        // packet would be.
        handle(decode(buf), NetworkEvent.Context::new);
    }

    @Test
    void positionsSurviveEncodeThenDecode() {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        encode(new ElectrifiedSyncPacket(Level.NETHER, OP_ADD, List.of(a, b)), buf);
        apply(buf);
        assertTrue(ElectrifiedWaterRegistry.isElectrified(nether, a));
        assertTrue(ElectrifiedWaterRegistry.isElectrified(nether, b));
        // An overworld client level does not see positions sent for the nether.
        assertFalse(ElectrifiedWaterRegistry.isElectrified(new Level(Level.OVERWORLD, true), a));
    }

    @Test
    void unknownOpIsRejected() {
        // Op 3 is not an accepted op, so decode throws at once.
        assertThrows(IllegalArgumentException.class, () -> decode(header(3, 0)));
    }

    @Test
    void countBeyondReadableBytesIsCapped() {
        // The count claims 1000 positions, but only two positions and one stray byte follow.
        // Decoding still applies the two positions instead of failing.
        FriendlyByteBuf buf = header(OP_FULL, 1000).m_130064_(a).m_130064_(b);
        buf.writeByte(0);
        apply(buf);
        assertTrue(ElectrifiedWaterRegistry.isElectrified(nether, a));
        assertTrue(ElectrifiedWaterRegistry.isElectrified(nether, b));
        // A full update with a count of -1 carries no positions, and a is no longer electrified
        // afterwards, so a full op replaces the dimension's set.
        apply(header(OP_FULL, -1));
        assertFalse(ElectrifiedWaterRegistry.isElectrified(nether, a));
    }
}
