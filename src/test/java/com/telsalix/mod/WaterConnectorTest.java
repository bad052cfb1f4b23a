/*
 * Tests the water connector block in a simulated game: how it is placed, how the wrench switches
 * its mode, how it draws energy from a neighbour, and how a discharge marks nearby water as
 * electrified, syncs that to players and hurts mobs in the water. JUnit makes a new instance for
 * each test method, so every test gets its own TestGame, level and clicking player. Most tests put
 * the connector at C on the pond edge and a battery at B, then call tick before they assert. The
 * registry read through reg() is queried by dimension key alone, not through the test's level
 * object.
 */
package com.telsalix.mod;

import static com.telsalix.mod.block.WaterConnectorBlock.*;
import static com.telsalix.mod.TestGame.WRENCH;
import static net.minecraft.world.InteractionHand.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mrh0.createaddition.index.CAEffects;
import com.telsalix.example.PondExample;
import com.telsalix.mod.block.ConnectorMode;
import com.telsalix.mod.block.entity.WaterConnectorBlockEntity;
import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.init.*;
import java.nio.file.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.Test;

class WaterConnectorTest {
    /**
     * A minimal concrete Mob, so tests can spawn plain entities and read their health after a
     * discharge.
     */
    static class Dummy extends Mob { Dummy(EntityType<? extends Mob> t, Level l) { super(t, l); } }
    /**
     * The entity type for Dummy in the MISC category. It is built once and shared by every test.
     */
    static final EntityType<Dummy> DUMMY = EntityType.Builder.<Dummy>m_20704_(Dummy::new, MobCategory.MISC).m_20699_(0.6f, 0.6f).m_20712_("dummy");
    /**
     * C is the connector position. B is the block one step lower on x, directly beside it, where
     * the battery goes.
     */
    static final BlockPos C = new BlockPos(-1, 62, 4), B = new BlockPos(-2, 62, 4);

    /**
     * These fields are rebuilt for each test. user is the player behind every click and placement.
     */
    TestGame game = new TestGame();
    Level level = game.level;
    ServerPlayer user = game.player(-5, 70, -5);

    <E extends Entity> E put(E e, double x, double y, double z) {
        e.m_146884_(new Vec3(x, y, z));
        level.m_7967_(e);
        return e;
    }

    Dummy mob(double x, double y, double z) { return put(DUMMY.create(level), x, y, z); }

    /**
     * Every click comes from user. The level argument lets a test click the client copy of a block
     * instead of the server one.
     */
    InteractionResult click(Level lvl, BlockPos pos, InteractionHand hand, Item item) {
        return TestGame.click(user, lvl, pos, hand, item);
    }

    /**
     * The overworld's electrified water positions as the registry holds them. Tests check its size
     * and members after ticking.
     */
    static Set<BlockPos> reg() { return ElectrifiedWaterRegistry.getElectrifiedPositions(Level.OVERWORLD); }
    /**
     * Keeps only the packets recorded for p that are instances of c, in the order they were
     * recorded.
     */
    static List<Object> sent(ServerPlayer p, Class<?> c) { return p.f_8906_.sent.stream().filter(c::isInstance).toList(); }
    static int stored(WaterConnectorBlockEntity c) { return c.getEnergyStorage().getEnergyStored(); }

    @Test
    void placementTakesClickedFaceDischargeAndWaterlogsOnlyInWater() {
        // The stone gets a connector on its east face, in dry air. The pond floor block gets one
        // on its top face, inside water. Both must face the clicked side and start in DISCHARGE,
        // and only the second may be waterlogged.
        BlockPos stone = new BlockPos(20, 62, 20), floor = new BlockPos(4, 60, 4);
        level.m_7731_(stone, Blocks.STONE.m_49966_(), 3);
        game.pond();
        PondExample.useOn(user, new ItemStack(ModItems.WATER_CONNECTOR_ITEM.get()), stone, Direction.EAST);
        PondExample.useOn(user, new ItemStack(ModItems.WATER_CONNECTOR_ITEM.get()), floor, Direction.UP);
        BlockState dry = level.m_8055_(stone.m_121945_(Direction.EAST)), wet = level.m_8055_(floor.m_7494_());
        assertEquals(List.of(Direction.EAST, ConnectorMode.DISCHARGE, false), List.of(dry.m_61143_(FACING), dry.m_61143_(MODE), dry.m_61143_(WATERLOGGED)));
        assertEquals(List.of(Direction.UP, ConnectorMode.DISCHARGE, true), List.of(wet.m_61143_(FACING), wet.m_61143_(MODE), wet.m_61143_(WATERLOGGED)));
        // Waterlogging leaves water as the fluid reported at the connector's own position.
        assertSame(Fluids.f_76193_, level.m_6425_(floor.m_7494_()).m_76152_());
        assertInstanceOf(WaterConnectorBlockEntity.class, level.m_7702_(stone.m_121945_(Direction.EAST)));
        assertInstanceOf(WaterConnectorBlockEntity.class, level.m_7702_(floor.m_7494_()));
    }

    @Test
    void wrenchTogglesModeOnlyWithMainHandOnServer() {
        WaterConnectorBlockEntity c = game.connector(C);
        // A client-side level that holds a copy of the connector's block state. Clicks there must
        // change neither the server block entity nor the recorded sounds.
        Level client = new Level(Level.OVERWORLD, true);
        client.m_7731_(C, level.m_8055_(C), 3);
        user.setItemInHand(MAIN_HAND, new ItemStack(WRENCH));
        // Neither the off hand nor a non-wrench item in the main hand does anything. Both return
        // PASS.
        assertEquals(InteractionResult.PASS, click(level, C, OFF_HAND, WRENCH));
        assertEquals(InteractionResult.PASS, click(level, C, MAIN_HAND, Items.STICK));
        // On the client the wrench reports SUCCESS but changes nothing: the mode stays DISCHARGE
        // on both sides and no sound is played.
        assertEquals(InteractionResult.SUCCESS, click(client, C, MAIN_HAND, WRENCH));
        assertEquals(ConnectorMode.DISCHARGE, c.getMode());
        assertEquals(ConnectorMode.DISCHARGE, client.m_8055_(C).m_61143_(MODE));
        assertTrue(level.playedSounds.isEmpty());
        // Only a server click toggles the mode: DISCHARGE becomes EXTRACTION and the click returns
        // CONSUME. The next click turns it back, and each toggle adds one sound, so two clicks
        // give two entries.
        assertEquals(InteractionResult.CONSUME, click(level, C, MAIN_HAND, WRENCH));
        assertEquals(ConnectorMode.EXTRACTION, level.m_8055_(C).m_61143_(MODE));
        click(level, C, MAIN_HAND, WRENCH);
        assertEquals(ConnectorMode.DISCHARGE, c.getMode());
        assertEquals(List.of(SoundEvents.f_12088_, SoundEvents.f_12088_), level.playedSounds);
    }

    @Test
    void feedsFromNeighbourUpToTransferAndFreeSpaceButNeverFromConnector() throws Exception {
        // Sets the transfer cap to 3000 FE per tick through a config file, written before the
        // connector is created.
        TestGame.loadConfig(Path.of("target", "wc-config"), "connectorMaxTransfer = 3000\n");
        BlockPos a = new BlockPos(20, 62, 20);
        WaterConnectorBlockEntity c = game.connector(a);
        PondExample.Battery bat = game.battery(a.m_121945_(Direction.EAST), 1_000_000, 1_000_000);
        // One tick moves 3000 FE. Three more ticks could move 9000 more, but the total stops at
        // 10000 (3000 + 3000 + 3000 + 1000), so free space limits the last tick. The battery loses
        // exactly those 10000.
        game.tick(1);
        assertEquals(3000, stored(c));
        game.tick(3);
        assertEquals(10_000, stored(c));
        assertEquals(990_000, bat.storage.getEnergyStored());
        // With no pond here, c keeps its charge. After c is toggled to EXTRACTION, a second
        // connector placed on its west side gains nothing in two ticks and c still holds 10000, so
        // no energy passes from one connector to the other.
        click(level, a, MAIN_HAND, WRENCH);
        WaterConnectorBlockEntity other = game.connector(a.m_121945_(Direction.WEST));
        game.tick(2);
        assertEquals(0, stored(other));
        assertEquals(10_000, stored(c));
    }

    @Test
    void dischargeElectrifiesWaterInRangeAndSyncsNearbyPlayers() {
        game.pond();
        // Players at three distances from C. near gets everything, mid at z 115 gets block entity
        // data but no particles, and far at z 200 gets nothing.
        ServerPlayer near = game.player(-3, 63, 4), mid = game.player(4, 63, 115), far = game.player(4, 63, 200);
        WaterConnectorBlockEntity c = game.connector(C);
        game.battery(B, 1_000_000, 3);
        Level client = new Level(Level.OVERWORLD, true);
        game.tick(1);
        // When 3 FE arrive, one tick reports 3 FE used and a range of 9, and nothing is left
        // stored.
        assertEquals(List.of(3, 9, 0), List.of(c.getLastUsedFE(), c.getLastRange(), stored(c)));
        Set<BlockPos> r = reg();
        assertEquals(138, r.size());
        // Two probe positions on the edge of the range: the first is registered and the second is
        // not.
        assertTrue(r.contains(new BlockPos(5, 61, 0)) && !r.contains(new BlockPos(6, 62, 0)));
        // After one tick every registered position already reads as electrified on a separate
        // client level, so the sync has reached it.
        assertTrue(r.stream().allMatch(p -> ElectrifiedWaterRegistry.isElectrified(client, p)));
        game.tick(99);
        for (ServerPlayer p : List.of(near, mid)) {
            List<Object> be = sent(p, ClientboundBlockEntityDataPacket.class);
            // Takes the latest block entity packet the player received, so the values checked are
            // the ones from the most recent sync.
            var tag = ((ClientboundBlockEntityDataPacket) be.get(be.size() - 1)).m_131708_();
            assertEquals(List.of(3, 9), List.of(tag.m_128451_("usedFE"), tag.m_128451_("rangeBlocks")));
        }
        assertTrue(sent(far, ClientboundBlockEntityDataPacket.class).isEmpty());
        assertFalse(sent(near, ClientboundLevelParticlesPacket.class).isEmpty());
        assertTrue(sent(mid, ClientboundLevelParticlesPacket.class).isEmpty());
        // Over 100 ticks the sizzle sound plays at least once and fewer than 20 times.
        int sizzles = Collections.frequency(level.playedSounds, ModSounds.ELECTRIC_SIZZLE.get());
        assertTrue(sizzles > 0 && sizzles < 20, "sizzles " + sizzles);
    }

    @Test
    void dischargeStopsAndUnregistersWithoutFeWaterOrBlock() {
        game.pond();
        WaterConnectorBlockEntity c = game.connector(C);
        game.battery(B, 2000, 1000);
        Level client = new Level(Level.OVERWORLD, true);
        // w is the water block just east of C, which links the connector to the pond. inner is a
        // pond block further in, checked on the client.
        BlockPos w = new BlockPos(0, 62, 4), inner = new BlockPos(4, 61, 4);
        Runnable idle = () -> {
            assertEquals(List.of(0, 0), List.of(c.getLastUsedFE(), c.getLastRange()));
            assertTrue(reg().isEmpty());
            assertFalse(ElectrifiedWaterRegistry.isElectrified(client, inner));
        };
        // With 2000 FE at the battery, two ticks of discharge register 162 positions. On the third
        // tick nothing is left, and everything returns to idle.
        game.tick(2);
        assertEquals(162, reg().size());
        game.tick(1);
        idle.run();
        game.battery(B, 1_000_000, 1000);
        game.tick(1);
        assertTrue(ElectrifiedWaterRegistry.isElectrified(client, inner));
        // Removing the water next to the connector stops the discharge on the next tick even
        // though the battery was refilled.
        level.m_7731_(w, Blocks.AIR.m_49966_(), 3);
        game.tick(1);
        idle.run();
        level.m_7731_(w, Blocks.WATER.m_49966_(), 3);
        game.tick(1);
        // Putting the water back restores all 162 positions. The FE reported as used is now 2000,
        // against 1000 in the earlier ticks.
        assertEquals(List.of(162, 2000), List.of(reg().size(), c.getLastUsedFE()));
        level.m_7731_(C, Blocks.STONE.m_49966_(), 3);
        // Replacing the connector with stone empties the registry at once, with no tick. The
        // client is cleared only by the next tick's sync.
        assertTrue(reg().isEmpty());
        game.tick(1);
        assertFalse(ElectrifiedWaterRegistry.isElectrified(client, inner));
    }

    @Test
    void electrocutesEveryTwentyTicksSparingElectricBoatRiders() {
        game.pond();
        game.connector(C);
        game.battery(B, 1_000_000, 5000);
        Dummy near = mob(0.5, 62, 4.5), mid = mob(4.5, 62, 4.5);
        Entity boat = put(ModEntities.ELECTRIC_BOAT.get().create(level), 0.5, 62, 2.5);
        Entity chest = put(ModEntities.ELECTRIC_BOAT_WITH_CHEST.get().create(level), 0.5, 62, 6.5);
        // r1 and r2 each ride an electric boat, and r3 rides r2 rather than a boat directly.
        Dummy r1 = mob(0.5, 62, 2.5), r2 = mob(0.5, 62, 6.5), r3 = mob(0.5, 62, 6.5);
        r1.startRiding(boat);
        r2.startRiding(chest);
        r3.startRiding(r2);
        game.tick(19);
        // For 19 ticks nothing happens. On tick 20, 5000 FE take near from 20 health to 2, with
        // electrocution damage and a Shocking effect lasting 45 ticks.
        assertEquals(20, near.getHealth());
        game.tick(1);
        assertEquals(2, near.getHealth(), 1e-4);
        assertTrue(near.m_21225_().m_276093_(ModDamageTypes.ELECTROCUTION));
        assertEquals("create_water_on_electrical.electrocution", near.m_21225_().type().value().msgId());
        assertTrue(near.getEffects().stream().anyMatch(e -> e.getEffect() == CAEffects.SHOCKING.get() && e.getDuration() == 45));
        // Every rider is spared, including r3, which is only linked to the chest boat through r2.
        assertEquals(List.of(20f, 20f, 20f), List.of(r1.getHealth(), r2.getHealth(), r3.getHealth()));
        float midHealth = mid.getHealth();
        game.battery(B, 1_000_000, 6);
        game.tick(20);
        // With 6 FE per tick the next strike costs near only 0.108, and mid, four blocks further
        // east, takes nothing.
        assertEquals(2 - 0.108f, near.getHealth(), 1e-4);
        assertEquals(midHealth, mid.getHealth());
    }

    @Test
    void furtherEntitiesTakeLessIncludingThoseOnTheSurface() {
        game.pond();
        WaterConnectorBlockEntity c = game.connector(C);
        game.battery(B, 1_000_000, 30);
        Dummy[] d = {mob(0.5, 62, 4.5), mob(4.5, 62, 4.5), mob(8.5, 62, 4.5), mob(8.5, 63, 4.5)};
        game.tick(20);
        // 30 FE give a range of 18. The damage falls by 0.12 for each four blocks east (0.54,
        // 0.42, 0.3), and the mob at y 63 above the third takes the same 0.3 as the one in the
        // water.
        assertEquals(18, c.getLastRange());
        float[] expected = {0.54f, 0.42f, 0.3f, 0.3f};
        for (int i = 0; i < 4; i++) assertEquals(expected[i], 20 - d[i].getHealth(), 1e-4, "entity " + i);
    }
}
