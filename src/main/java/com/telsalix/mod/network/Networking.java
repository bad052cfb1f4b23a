/*
 * Owns the mod's one network channel and a FIFO queue of deferred sends that all its methods
 * share. init registers ElectrifiedSyncPacket. The chunked senders split a collection of positions
 * into packets of at most CHUNK_SIZE and only queue them. Nothing goes out until flushPendingSends
 * runs, and each call sends at most FLUSH_PER_TICK packets; clearPendingSends drops whatever is
 * still queued.
 */
package com.telsalix.mod.network;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class Networking {

    private static final int CHUNK_SIZE = 4096;
    private static final int FLUSH_PER_TICK = 2;
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both version predicates accept only the exact string "1", so a peer reporting any other
     * protocol version is refused.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("create_water_on_electrical", "main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );
    /**
     * Each registerMessage call takes the next id, so the first packet registered gets id 0.
     */
    private static int nextId = 0;
    // Queued packet sends, drained a few per tick by flushPendingSends
    private static final Deque<Runnable> pendingSends = new ArrayDeque<>();

    private Networking() {}

    public static void init() {
        CHANNEL.registerMessage(
            nextId++,
            ElectrifiedSyncPacket.class,
            ElectrifiedSyncPacket::encode,
            ElectrifiedSyncPacket::decode,
            ElectrifiedSyncPacket::handle
        );
    }

    public static void sendToPlayer(ElectrifiedSyncPacket packet, ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToLevel(ElectrifiedSyncPacket packet, ServerLevel level) {
        CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), packet);
    }

    /**
     * Positions go into lists in iteration order. For example, 10,000 positions give lists of
     * 4096, 4096 and 1808, so three sends are queued, while an empty collection queues none.
     * level.m_46472_() is read when each send runs, not when it is queued.
     */
    public static void sendChunkedToLevel(ServerLevel level, byte op,
                                           Collection<BlockPos> positions) {
        List<BlockPos> chunk = new ArrayList<>(CHUNK_SIZE);
        for (BlockPos pos : positions) {
            chunk.add(pos);
            if (chunk.size() >= CHUNK_SIZE) {
                // The filled list passes to the closure and a fresh list is started, so later
                // additions never reach a queued packet.
                List<BlockPos> toSend = chunk;
                pendingSends.add(() -> sendToLevel(
                    new ElectrifiedSyncPacket(level.m_46472_(), op, toSend), level));
                chunk = new ArrayList<>(CHUNK_SIZE);
            }
        }
        if (!chunk.isEmpty()) {
            List<BlockPos> toSend = chunk;
            pendingSends.add(() -> sendToLevel(
                new ElectrifiedSyncPacket(level.m_46472_(), op, toSend), level));
        }
    }

    public static void sendChunkedToPlayer(ServerPlayer player, byte op,
                                           Collection<BlockPos> positions) {
        // The key from player.m_9236_().m_46472_() is captured now, so every queued packet names
        // it even if it changes before sending.
        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        List<BlockPos> chunk = new ArrayList<>(CHUNK_SIZE);
        for (BlockPos pos : positions) {
            chunk.add(pos);
            if (chunk.size() >= CHUNK_SIZE) {
                List<BlockPos> toSend = chunk;
                pendingSends.add(() -> {
                    // This is checked when the send runs: once m_213877_() is true, the chunk is
                    // dropped without a packet.
                    if (!player.m_213877_()) {
                        sendToPlayer(new ElectrifiedSyncPacket(dimension, op, toSend), player);
                    }
                });
                chunk = new ArrayList<>(CHUNK_SIZE);
            }
        }
        if (!chunk.isEmpty()) {
            List<BlockPos> toSend = chunk;
            pendingSends.add(() -> {
                if (!player.m_213877_()) {
                    sendToPlayer(new ElectrifiedSyncPacket(dimension, op, toSend), player);
                }
            });
        }
    }

    public static void clearPendingSends() {
        pendingSends.clear();
    }

    public static void flushPendingSends() {
        // add appends at the tail and poll takes from the head, so chunks leave in queue order.
        // With three queued sends, one call sends two and the next call sends the last.
        for (int i = 0; i < FLUSH_PER_TICK && !pendingSends.isEmpty(); i++) {
            pendingSends.poll().run();
        }
    }
}
