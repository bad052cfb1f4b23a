/*
 * Tests the bookkeeping of ElectrifiedWaterRegistry.update(level, removed, added) and its sync to
 * clients. A position added by two updates stays electrified until it is removed twice. Removing
 * and adding a position in the same call leaves it electrified. A client level sees only what the
 * server's next tick sent it. sentAfterTick counts the packets recorded for one nearby player
 * during a single tick, which shows whether the electrified set changed.
 */
package com.telsalix.mod.electrical;

import static com.telsalix.mod.electrical.ElectrifiedWaterRegistry.isElectrified;
import static com.telsalix.mod.electrical.ElectrifiedWaterRegistry.update;
import static org.junit.jupiter.api.Assertions.*;

import com.telsalix.mod.TestGame;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class ElectrifiedWaterRegistryTest {
    TestGame game = new TestGame();
    BlockPos a = new BlockPos(1, 62, 1), b = new BlockPos(2, 62, 1);
    List<Object> sent = game.player(0, 63, 0).f_8906_.sent;

    /**
     * Clears the recorded packets first, so the count covers only this tick. The first call in
     * each test discards anything sent during setup.
     */
    int sentAfterTick() {
        sent.clear();
        game.tick(1);
        return sent.size();
    }

    @Test
    void overlappingSourcesKeepPositionElectrifiedUntilBothClear() {
        sentAfterTick();
        update(game.level, Set.of(), Set.of(a, b));
        assertEquals(1, sentAfterTick());
        // b now has two sources and a has one. The electrified set has not changed, so the tick
        // sends no packet.
        update(game.level, Set.of(), Set.of(b));
        assertEquals(0, sentAfterTick());
        // Removing both leaves a with no source, but b still has one left from the second add.
        update(game.level, Set.of(a, b), Set.of());
        assertFalse(isElectrified(game.level, a));
        assertTrue(isElectrified(game.level, b));
        assertEquals(1, sentAfterTick());
        update(game.level, Set.of(b), Set.of());
        assertFalse(isElectrified(game.level, b));
        assertEquals(1, sentAfterTick());
    }

    @Test
    void positionInBothRemovedAndAddedSendsNothing() {
        sentAfterTick();
        update(game.level, Set.of(), Set.of(a));
        assertEquals(1, sentAfterTick());
        // Removing a and adding it in the same call cancel out: a stays electrified and no packet
        // goes out.
        update(game.level, Set.of(a), Set.of(a));
        assertEquals(0, sentAfterTick());
        assertTrue(isElectrified(game.level, a));
    }

    @Test
    void clientLevelReadsOnlyWhatSyncApplied() {
        Level client = new Level(Level.OVERWORLD, true);
        update(game.level, Set.of(), Set.of(a));
        assertFalse(isElectrified(client, a));
        game.tick(1);
        assertTrue(isElectrified(client, a));
        // An update made on the client level is visible on neither side. A client holds only what
        // the sync has applied.
        update(client, Set.of(), Set.of(b));
        assertFalse(isElectrified(client, b));
        assertFalse(isElectrified(game.level, b));
        update(game.level, Set.of(a), Set.of());
        game.tick(1);
        assertFalse(isElectrified(client, a));
    }
}
