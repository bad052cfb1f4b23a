package com.telsalix.mod.electrical;

import com.telsalix.mod.network.ElectrifiedSyncPacket;
import com.telsalix.mod.network.Networking;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Tracks electrified water block positions in each dimension.
 *
 * <p>
 * <b>Server side</b> ({@link #update}): when a position transitions between
 * "electrified" and "not electrified" the change is broadcast to the players
 * of the level via {@link Networking}. {@link #clearDimension} removes the
 * entries of a single dimension.
 *
 * <p>
 * <b>Client side</b> ({@link #applyClientSync}): populated entirely by
 * incoming network packets. {@link #isElectrified} reads from this map when
 * called on a client level. The map is cleared when the player disconnects
 * via {@code ClientEvents#onClientLoggingOut}.
 *
 * <p>
 * The client keeps a plain set per dimension so {@link #isElectrified} never
 * allocates a copy on a call.
 */
public class ElectrifiedWaterRegistry {

    /**
     * Static-only holder; never instantiated.
     */
    private ElectrifiedWaterRegistry() {
    }

    // ── Server-side data ───────────────────────────────────────────────────────
    // Reference count per dimension: BlockPos → number of live sources targeting it.
    // A position is "electrified" while its count is > 0. This lets two overlapping
    // sources share a cell without one source cooling it off when the other clears.
    private static final Map<ResourceKey<Level>, Map<BlockPos, Integer>> COUNTS = new HashMap<>();

    // ── Client-side data ───────────────────────────────────────────────────────
    private static final Map<ResourceKey<Level>, Set<BlockPos>> CLIENT_POSITIONS = new HashMap<>();

    // ── Incremental update ────────────────────────────────────────────────────
    /**
     * Applies a set-difference to the electrified registry for {@code level}'s
     * dimension,
     * then broadcasts only the positions whose electrified state actually changed.
     *
     * <p>
     * Positions present in both {@code removed} and {@code added} cancel out:
     * their counts are left unchanged and no add/remove packet is sent for them.
     *
     * <p>
     * Silently ignores calls on the client side.
     */
    public static void update(Level level, Set<BlockPos> removed, Set<BlockPos> added) {
        // Client calls do nothing; the client map is written only by applyClientSync.
        if (level.f_46443_)
            return;
        if (!(level instanceof ServerLevel serverLevel))
            return;

        // Ensure mutual exclusivity: if a position is in both removed and added,
        // cancel them out so it stays electrified and generates no packet.
        Set<BlockPos> diffRemoved = removed;
        Set<BlockPos> diffAdded = added;
        // Copies are made only when both sets are non-empty, so the caller's sets are never
        // modified. E.g. removed={A,B}, added={B,C} yields removed={A}, added={C}.
        if (!removed.isEmpty() && !added.isEmpty()) {
            diffRemoved = new HashSet<>(removed);
            diffRemoved.removeAll(added);
            diffAdded = new HashSet<>(added);
            diffAdded.removeAll(removed);
        }

        var dimensionMap = COUNTS.computeIfAbsent(level.m_46472_(), k -> new HashMap<>());
        List<BlockPos> actuallyRemoved = new ArrayList<>();
        List<BlockPos> actuallyAdded = new ArrayList<>();

        // Decrement counts; broadcast the removal only when a count hits zero
        for (BlockPos pos : diffRemoved) {
            // A missing position yields 0-1=-1, which is treated as zero and still reported as
            // removed.
            int count = dimensionMap.getOrDefault(pos, 0) - 1;
            if (count <= 0) {
                dimensionMap.remove(pos);
                actuallyRemoved.add(pos);
            } else {
                dimensionMap.put(pos, count);
            }
        }

        // Increment counts; broadcast the addition only on the 0 → 1 transition
        for (BlockPos pos : diffAdded) {
            // Checked before merge so only the 0→1 transition is broadcast; later sources just
            // raise the count.
            boolean wasElectrified = dimensionMap.getOrDefault(pos, 0) > 0;
            dimensionMap.merge(pos, 1, Integer::sum);
            if (!wasElectrified) {
                actuallyAdded.add(pos);
            }
        }

        // Removals are sent before additions, using op codes matching applyClientSync (2 remove, 1
        // add).
        if (!actuallyRemoved.isEmpty()) {
            Networking.sendChunkedToLevel(serverLevel, ElectrifiedSyncPacket.OP_REMOVE, actuallyRemoved);
        }
        if (!actuallyAdded.isEmpty()) {
            Networking.sendChunkedToLevel(serverLevel, ElectrifiedSyncPacket.OP_ADD, actuallyAdded);
        }
    }

    // ── Query ─────────────────────────────────────────────────────────────────

    /**
     * Returns {@code true} if {@code pos} is currently electrified.
     *
     * <ul>
     * <li>Server side: O(1) map lookup (set is maintained by {@link #update}).</li>
     * <li>Client side: O(1) {@link Set#contains} on the synced set, no allocation
     * per call.</li>
     * </ul>
     */
    public static boolean isElectrified(Level level, BlockPos pos) {
        // Client and server read separate maps keyed by dimension, so a level's side decides which
        // one is checked.
        if (level.f_46443_) {
            Set<BlockPos> set = CLIENT_POSITIONS.get(level.m_46472_());
            return set != null && set.contains(pos);
        }
        Map<BlockPos, Integer> dimensionMap = COUNTS.get(level.m_46472_());
        if (dimensionMap == null)
            return false;
        return dimensionMap.getOrDefault(pos, 0) > 0;
    }

    // ── Client sync ───────────────────────────────────────────────────────────

    /**
     * Applies an incoming network sync packet to the client-side registry.
     *
     * <ul>
     * <li>{@code op == 0}: {@code positions} is the <em>complete</em> set of
     * electrified positions for {@code dimension}, replace the existing set
     * entirely.</li>
     * <li>{@code op == 1}: add {@code positions} to the existing set.</li>
     * <li>{@code op == 2}: remove {@code positions} from the existing set.</li>
     * </ul>
     */
    public static void applyClientSync(ResourceKey<Level> dimension, byte op, Collection<BlockPos> positions) {
        // Op 0 replaces the set with a fresh copy, so the registry never holds the packet's
        // collection.
        if (op == ElectrifiedSyncPacket.OP_FULL) {
            CLIENT_POSITIONS.put(dimension, new HashSet<>(positions));
        } else {
            Set<BlockPos> set = CLIENT_POSITIONS.computeIfAbsent(dimension, k -> new HashSet<>());
            // Op codes other than 0, 1 and 2 create an empty set for the dimension but change
            // nothing else.
            if (op == ElectrifiedSyncPacket.OP_ADD)
                set.addAll(positions);
            else if (op == ElectrifiedSyncPacket.OP_REMOVE)
                set.removeAll(positions);
        }
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    public static Set<BlockPos> getElectrifiedPositions(ResourceKey<Level> dimension) {
        Map<BlockPos, Integer> dimensionMap = COUNTS.get(dimension);
        // Returns a copy of the keys, so callers can iterate while update runs.
        return dimensionMap != null ? new HashSet<>(dimensionMap.keySet()) : Set.of();
    }

    // ── Cleanup ───────────────────────────────────────────────────────────────

    /** Removes client-side tracking data for a dimension. */
    public static void clearClientDimension(ResourceKey<Level> dimensionKey) {
        CLIENT_POSITIONS.remove(dimensionKey);
    }

    /** Removes all tracking data for a dimension (server side). */
    public static void clearDimension(ResourceKey<Level> dimensionKey) {
        // Drops counts without broadcasting, so clients are not told which positions were removed.
        COUNTS.remove(dimensionKey);
    }

    /**
     * Clears all server-side electrified tracking data.
     */
    public static void clearAll() {
        COUNTS.clear();
    }

    /**
     * Clears all client-side electrified tracking data.
     * Called from {@code ClientEvents#onClientLoggingOut} so that no stale data
     * from the previous server session carries over into the next one.
     */
    public static void clearClientAll() {
        CLIENT_POSITIONS.clear();
    }

    /** Returns the number of dimensions currently tracked. */
    public static int activeCount() {
        // Counts dimensions that have a map, including ones whose map is now empty.
        return COUNTS.size();
    }
}
