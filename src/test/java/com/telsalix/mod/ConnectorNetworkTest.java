/*
 * Server-side checks of connector energy. In the extraction test, two extractors each get a share
 * of the FE the discharging connector uses, and a player in the water takes reduced damage. Other
 * tests cover wired networks under a config transfer cap, the energy capability's insert and
 * extract rules in each mode, and saving, loading and syncing the block entity. The last test
 * covers unlinking when a connector is removed, compared with a chunk unload. The wrench switches
 * a connector's mode on each click: a first click makes it an extractor, and a second switches it
 * back.
 */
package com.telsalix.mod;

import static com.mrh0.createaddition.energy.WireType.COPPER;
import static org.junit.jupiter.api.Assertions.*;

import com.mrh0.createaddition.energy.LocalNode;
import com.mrh0.createaddition.energy.network.EnergyNetwork;
import com.telsalix.example.PondExample.Battery;
import com.telsalix.mod.block.entity.WaterConnectorBlockEntity;
import java.nio.file.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectorNetworkTest {
    TestGame game = new TestGame();
    /**
     * Made while the field initialises, so this player is logged in before any connector in a test
     * exists.
     */
    ServerPlayer hand = game.player(-5, 70, -5);

    void wrench(WaterConnectorBlockEntity c) {
        TestGame.click(hand, game.level, c.getPos(), InteractionHand.MAIN_HAND, TestGame.WRENCH);
    }

    WaterConnectorBlockEntity at(int x, int y, int z) { return game.connector(new BlockPos(x, y, z)); }

    static int fe(WaterConnectorBlockEntity c) { return c.getEnergyStorage().getEnergyStored(); }

    /**
     * Both ends must be set with mirrored indices. A one-sided link would leave the other end
     * without a node.
     */
    static void link(WaterConnectorBlockEntity a, int i, WaterConnectorBlockEntity b, int j) {
        a.setNode(i, j, b.getPos(), COPPER);
        b.setNode(j, i, a.getPos(), COPPER);
    }

    /**
     * The cast comes after the division, so the fraction is dropped last. For depth 8: 1 - 8/2048
     * is 0.99609375; times 0.9 gives 0.896484375; times 3500 gives 3137.70; halved gives 1568.85,
     * and the cast returns 1568.
     */
    static int share(int depth) { return (int) (3500 * (0.9f * (1 - depth / 2048f)) / 2); }

    @Test
    void extractorsShareConsumedFeByIntensityCappedAtFreeSpaceAndCutDamage() {
        game.pond();
        var d = at(-1, 62, 4);
        var near = at(-1, 61, 5);
        var far = at(9, 61, 4);
        game.battery(new BlockPos(-2, 62, 4), 1_000_000, 10_000);
        game.battery(new BlockPos(-2, 61, 5), 1_000_000, 9_000);
        wrench(near);
        wrench(far);
        var victim = game.player(0.5, 62, 4.5);
        game.tick(20);
        assertEquals(share(8), far.getLastUsedFE());
        // near gets its own battery's full 9,000 per call plus 1,000 more from the discharge,
        // while far gets only the depth-scaled share.
        assertEquals(9_000 + 1_000, near.getLastUsedFE());
        // The victim stands in the pond. Expected health is 20 - 20 x 0.65 x 0.9 = 8.3.
        assertEquals(20 - 20 * 0.65f * 0.9f, victim.getHealth(), 1e-3);
    }

    @Test
    void wiredConnectorsShareNetworkAndMoveOnlyExistingEnergyWithinLimits(@TempDir Path dir) throws Exception {
        // Caps each connector transfer at 4,000 FE so the per-tick steps below can be seen.
        TestGame.loadConfig(dir, "connectorMaxTransfer = 4000\n");
        var e = at(20, 62, 20);
        var d = at(30, 62, 20);
        // maxExtract is well above the stored 25,000, so only the transfer cap limits how fast the
        // battery drains.
        Battery bat = game.battery(new BlockPos(19, 62, 20), 25_000, 100_000);
        link(e, 0, d, 1);
        wrench(e);
        wrench(d);
        game.tick(4);
        EnergyNetwork net = e.getNetwork(0);
        assertNotNull(net);
        assertSame(net, d.getNetwork(0));
        assertEquals(12_000, net.buffer);
        // Switching d back to discharge lets it fill from the shared network at 4,000 per tick. It
        // stops at 10,000, the default capacity.
        wrench(d);
        game.tick(1);
        assertEquals(4_000, fe(d));
        game.tick(5);
        assertEquals(10_000, fe(d));
        assertEquals(0, fe(e));
        // Energy is conserved: whatever left the battery is now in the connectors or the network
        // buffer.
        assertEquals(25_000, bat.storage.getEnergyStored() + fe(e) + fe(d) + net.buffer);
    }

    @Test
    void capabilityTakesInsertsInBothModesAndGivesOnlyInExtraction() {
        var c = at(20, 62, 20);
        IEnergyStorage cap = c.getCapability(ForgeCapabilities.ENERGY, Direction.UP).orElse(null);
        assertEquals(500, cap.receiveEnergy(500, false));
        // In the default mode the capability accepts energy but gives none back.
        assertEquals(0, cap.extractEnergy(100, false));
        game.tick(1);
        wrench(c);
        assertEquals(500, cap.receiveEnergy(500, false));
        // A simulated receive reports 300 without storing it.
        assertEquals(300, cap.receiveEnergy(300, true));
        assertEquals(100, cap.extractEnergy(100, false));
        game.tick(1);
        assertEquals(500, c.getLastUsedFE());
    }

    @Test
    void savedTagRestoresEnergyAndNodesAndUpdatePacketShowsDisplayOnClient() {
        game.pond();
        var a = at(-1, 62, 4);
        var b = at(20, 62, 20);
        link(a, 2, b, 1);
        game.battery(new BlockPos(-2, 62, 4), 1_000_000, 10_000);
        game.tick(1);
        // reduce keeps the last matching packet, so the check uses the newest data sent for a.
        var pkt = (ClientboundBlockEntityDataPacket) hand.f_8906_.sent.stream()
                .filter(p -> p instanceof ClientboundBlockEntityDataPacket q && q.getPos().equals(a.getPos())).reduce((x, y) -> y).get();
        Level client = new Level(Level.OVERWORLD, true);
        // The second Level argument makes this a client level. The same block state is placed
        // there so it has a connector entity for the packet to update.
        client.m_7731_(a.getPos(), a.m_58900_(), 3);
        var shown = (WaterConnectorBlockEntity) client.m_7702_(a.getPos());
        shown.onDataPacket(null, pkt);
        assertEquals(10_000, shown.getLastUsedFE());
        // A range of 2048 is the same figure share() divides depth by.
        assertEquals(2048, shown.getLastRange());

        a.getCapability(ForgeCapabilities.ENERGY, null).orElse(null).receiveEnergy(700, false);
        CompoundTag tag = a.saveWithoutMetadata();
        // Type 10 is the NBT id for compound tags, so only compound entries are read.
        ListTag nodes = tag.m_128437_("nodes", 10);
        assertEquals(1, nodes.size());
        var c = at(40, 62, 40);
        c.m_142466_(tag);
        assertEquals(700, fe(c));
        // Only index 2 was linked, so node 0 stays empty after loading.
        assertNull(c.getLocalNode(0));
        assertEquals(b.getPos(), c.getNodePos(2));
        assertEquals(1, c.getOtherNodeIndex(2));
        // Entries with index 4 and -1 are added to the saved list. Loading must skip them and
        // still keep the valid node at index 2.
        for (int bad : new int[] {4, -1}) {
            CompoundTag n = new CompoundTag();
            new LocalNode(a, bad, 0, COPPER, b.getPos()).write(n);
            nodes.add(n);
        }
        // An amount above the capacity is clamped to 10,000 on load.
        tag.m_128405_("Energy", 50_000);
        c.m_142466_(tag);
        assertEquals(10_000, fe(c));
        assertEquals(b.getPos(), c.getNodePos(2));
    }

    @Test
    void removingLinkedConnectorUnlinksOtherEndDropsWireThereAndInvalidatesNetworkButChunkUnloadDoesNot() {
        var a = at(20, 62, 20);
        var b = at(30, 62, 20);
        var c = at(40, 62, 20);
        link(a, 0, b, 1);
        link(c, 0, b, 2);
        game.tick(1);
        // Chunk (2, 1) covers x 32 to 47 and z 16 to 31, which holds c at (40, 62, 20). b must
        // keep its link to c across the unload.
        game.level.unloadChunk(2, 1);
        game.tick(1);
        assertEquals(c.getPos(), b.getNodePos(2));
        EnergyNetwork net = b.getNetwork(1);
        game.level.m_7731_(a.getPos(), Blocks.AIR.m_49966_(), 3);
        // The unlink and network invalidation happen as soon as a is removed. The dropped wire
        // item only appears after the next tick, at b's position.
        assertFalse(b.hasConnection(1));
        assertFalse(net.isValid());
        assertTrue(game.level.getEntities().stream().noneMatch(x -> x instanceof ItemEntity));
        game.tick(1);
        var drops = game.level.getEntities().stream().filter(x -> x instanceof ItemEntity).map(x -> (ItemEntity) x).toList();
        assertEquals(1, drops.size());
        assertSame(COPPER.getItem(), drops.get(0).m_32055_().m_41720_());
        assertEquals(b.getPos(), drops.get(0).m_20183_());
        assertNotSame(net, b.getNetwork(1));
    }
}
