package com.telsalix.mod.block.entity;

import com.telsalix.mod.Config;
import com.telsalix.mod.block.ConnectorMode;
import com.telsalix.mod.block.WaterConnectorBlock;
import com.telsalix.mod.electrical.ElectrifiedWaterRegistry;
import com.telsalix.mod.entity.ElectricBoat;
import com.telsalix.mod.entity.ElectricBoatWithChest;
import com.telsalix.mod.init.ModBlockEntities;
import com.telsalix.mod.init.ModDamageTypes;
import com.telsalix.mod.init.ModSounds;
import com.mrh0.createaddition.blocks.connector.ConnectorType;
import com.mrh0.createaddition.energy.IWireNode;
import com.mrh0.createaddition.energy.LocalNode;
import com.mrh0.createaddition.energy.WireType;
import com.mrh0.createaddition.energy.network.EnergyNetwork;
import com.mrh0.createaddition.index.CAEffects;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Water-to-Electrical Connector Block Entity with CA IWireNode Support
 * Implements configurable discharge and extraction modes.
 */
public class WaterConnectorBlockEntity extends BlockEntity implements IWireNode, IHaveGoggleInformation {

    // Node offsets for different facings
    private static final Vec3 OFFSET_DOWN = new Vec3(0, -0.1875, 0);
    private static final Vec3 OFFSET_UP = new Vec3(0, 0.1875, 0);
    private static final Vec3 OFFSET_NORTH = new Vec3(0, 0, -0.1875);
    private static final Vec3 OFFSET_WEST = new Vec3(-0.1875, 0, 0);
    private static final Vec3 OFFSET_SOUTH = new Vec3(0, 0, 0.1875);
    private static final Vec3 OFFSET_EAST = new Vec3(0.1875, 0, 0);

    private final LocalNode[] localNodes = new LocalNode[getNodeCount()];
    private IWireNode[] nodeCache = new IWireNode[getNodeCount()];
    private final Set<LocalNode> wireCache = ConcurrentHashMap.newKeySet();
    private EnergyNetwork network;

    // Energy storage for FE handling
    private final CustomEnergyStorage energyStorage;
    private final LazyOptional<IEnergyStorage> energyOptional;

    // Effect tracking
    private int effectsCooldown = 0;
    private int damageCooldown = 0;
    private int lastNetworkFlow = 0;
    private int lastUsedFE = 0;
    private int lastRange = 0;

    // FE pulled this tick - tracked directly for display
    private int pendingPulledFE = 0;

    // Water body cache, rediscovered every 20 discharge ticks
    private WaterBodyResult cachedWaterBody = null;
    private Set<BlockPos> cachedWaterSet = null;
    private int waterBodyCacheCooldown = 0;

    // Last values actually synced to client; used to gate sendBlockUpdated
    private int syncedUsedFE = -1;
    private int syncedRange = -1;

    // Last water set registered with ElectrifiedWaterRegistry (so we know what to unregister).
    private Set<BlockPos> registeredWaterSet = Collections.emptySet();

    // Set when only the chunk unloads, so removal keeps the wire links.
    private boolean chunkUnloaded = false;

    public WaterConnectorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WATER_CONNECTOR_BE.get(), pos, state);

        // Non-positive config values fall back to 100000 capacity and 10000 transfer, so the
        // buffer is never zero-sized.
        this.energyStorage = new CustomEnergyStorage(
            Config.connectorCapacity > 0 ? Config.connectorCapacity : 100000,
            Config.connectorMaxTransfer > 0 ? Config.connectorMaxTransfer : 10000
        );
        this.energyOptional = LazyOptional.of(() -> energyStorage);
    }

    // ==================== MODE MANAGEMENT ====================

    public ConnectorMode getMode() {
        if (m_58900_().m_61138_(WaterConnectorBlock.MODE)) {
            return m_58900_().m_61143_(WaterConnectorBlock.MODE);
        }
        return ConnectorMode.DISCHARGE;
    }

    public void setMode(ConnectorMode mode) {
        if (f_58857_ != null && m_58900_().m_61138_(WaterConnectorBlock.MODE)) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(WaterConnectorBlock.MODE, mode), 3);
            m_6596_();

            // Only switching to EXTRACTION drops the water body here; switching to DISCHARGE lets
            // the next tick rediscover it.
            if (mode == ConnectorMode.EXTRACTION && f_58857_ instanceof ServerLevel serverLevel) {
                cachedWaterBody = null;
                cachedWaterSet = null;
                // Mode change cancels any active discharge; drop our water body from
                // the registry immediately.
                syncWaterRegistry(serverLevel);
                updateDisplay(serverLevel, 0, 0);
            }
        }
    }

    // ==================== TICK LOGIC ====================

    public static void tick(Level level, BlockPos pos, BlockState state, WaterConnectorBlockEntity be) {
        if (level == null || level.f_46443_) return;
        if (!level.m_46749_(pos)) return;

        // Create unloaded wires when there are any
        if (!be.wireCache.isEmpty() && !be.m_58901_()) {
            be.handleWireCache(level, be.wireCache);
        }

        // Awake energy network and mark dirty only when network changed
        if (be.awakeNetwork(level)) {
            be.notifyUpdate();
        }

        // Run network tick
        be.networkTick(be.network);

        ConnectorMode mode = be.getMode();

        if (mode == ConnectorMode.DISCHARGE) {
            be.handleDischargeTick(level, pos);
        } else if (mode == ConnectorMode.EXTRACTION) {
            be.handleExtractionTick(level, pos);
        }
    }

    /**
     * Custom network tick - handles related energy flow for each device
     */
    private void networkTick(EnergyNetwork network) {
        lastNetworkFlow = 0;

        if (network == null || f_58857_ == null || f_58857_.f_46443_) {
            return;
        }

        ConnectorMode mode = getMode();

        if (mode == ConnectorMode.DISCHARGE) {
            // DISCHARGE — Network -> Connector -> Water
            // Pull demand based on remaining buffer space
            int space = energyStorage.getMaxEnergyStored() - energyStorage.getEnergyStored();
            if (space <= 0) {
                return;
            }

            // Demand is capped by free space and the transfer limit, so pulled energy never has to
            // be clamped away.
            int want = Math.min(getMaxIn(), space);

            // Demand — request energy from the network
            int demanded = network.demand(want);
            // Pulls what the network agreed to supply; receiveInternal also adds it to
            // pendingPulledFE.
            int got = network.pull(demanded);

            if (got > 0) {
                energyStorage.receiveInternal(got);
                lastNetworkFlow = got;
                m_6596_();
            }

        } else if (mode == ConnectorMode.EXTRACTION) {
            // EXTRACTION — Water -> Connector -> Network
            // Push available energy from buffer
            int stored = energyStorage.getEnergyStored();
            if (stored <= 0) {
                return;
            }

            int want = Math.min(getMaxOut(), stored);

            // Push — send energy to the network
            int pushed = network.push(want);
            if (pushed > 0) {
                // Only the amount the network actually accepted leaves the buffer.
                energyStorage.extractInternal(pushed);
                lastNetworkFlow = pushed;
                m_6596_();
            }
        }
    }

    private int getMaxIn() {
        return Config.connectorMaxTransfer > 0 ? Config.connectorMaxTransfer : 10000;
    }

    private int getMaxOut() {
        return Config.connectorMaxTransfer > 0 ? Config.connectorMaxTransfer : 10000;
    }

    /**
     * Sends a block update to clients and marks the block entity dirty, even when the
     * block state itself hasn't changed. Server-side only.
     */
    public void notifyUpdate() {
        if (f_58857_ == null || f_58857_.f_46443_) return;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
        m_6596_();
    }

    // ==================== IWireNode IMPLEMENTATION ====================

    @Override
    public int getNodeCount() {
        return 4;
    }

    @Nullable
    @Override
    public IWireNode getWireNode(int index) {
        return IWireNode.getWireNodeFrom(index, this, localNodes, nodeCache, f_58857_);
    }

    @Nullable
    @Override
    public LocalNode getLocalNode(int index) {
        if (index < 0 || index >= localNodes.length) return null;
        return localNodes[index];
    }

    @Override
    public void setNode(int index, int other, BlockPos pos, WireType type) {
        localNodes[index] = new LocalNode(this, index, other, type, pos);
        notifyUpdate();
        if (this.network != null) {
            this.network.invalidate();
        }
    }

    @Override
    public void removeNode(int index, boolean dropWire) {
        LocalNode old = localNodes[index];
        localNodes[index] = null;
        nodeCache[index] = null;
        invalidateNodeCache();
        notifyUpdate();
        if (this.network != null) {
            this.network.invalidate();
        }
        if (dropWire && old != null) {
            wireCache.add(old);
        }
    }

    @Override
    public BlockPos getPos() {
        return f_58858_;
    }

    @Override
    public void setNetwork(int node, EnergyNetwork network) {
        this.network = network;
    }

    @Nullable
    @Override
    public EnergyNetwork getNetwork(int node) {
        return network;
    }

    @Override
    public Vec3 getNodeOffset(int node) {
        if (!m_58900_().m_61138_(WaterConnectorBlock.FACING)) {
            return OFFSET_UP;
        }

        Direction facing = m_58900_().m_61143_(WaterConnectorBlock.FACING);

        // Uses the opposite of FACING, so the wire node sits on the side facing away from the
        // mounted face.
        return switch (facing.m_122424_()) {
            case DOWN -> OFFSET_DOWN;
            case UP -> OFFSET_UP;
            case NORTH -> OFFSET_NORTH;
            case SOUTH -> OFFSET_SOUTH;
            case WEST -> OFFSET_WEST;
            case EAST -> OFFSET_EAST;
        };
    }

    @Override
    public void invalidateNodeCache() {
        Arrays.fill(nodeCache, null);
    }

    @Override
    public ConnectorType getConnectorType() {
        return ConnectorType.Small;
    }

    @Override
    public int getMaxWireLength() {
        return 64;
    }

    // ==================== GOGGLE TOOLTIP ====================

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        String spacing = " ";

        ConnectorMode mode = getMode();

        tooltip.add(Component.m_237113_(spacing)
            .m_7220_(Component.m_237115_("create_water_on_electrical.goggles.connector")
                .m_130940_(ChatFormatting.WHITE)));

        tooltip.add(Component.m_237113_(spacing)
            .m_7220_(Component.m_237115_("create_water_on_electrical.goggles.mode")
                .m_130940_(ChatFormatting.GRAY)));

        tooltip.add(Component.m_237113_(spacing).m_7220_(Component.m_237113_(" "))
            .m_7220_(mode == ConnectorMode.DISCHARGE
                ? Component.m_237115_("create_water_on_electrical.goggles.discharge").m_130940_(ChatFormatting.GOLD)
                : Component.m_237115_("create_water_on_electrical.goggles.extraction").m_130940_(ChatFormatting.AQUA)));

        tooltip.add(Component.m_237113_(spacing)
            .m_7220_(mode == ConnectorMode.DISCHARGE
                ? Component.m_237115_("create_water_on_electrical.goggles.used").m_130940_(ChatFormatting.GRAY)
                : Component.m_237115_("create_water_on_electrical.goggles.pulled").m_130940_(ChatFormatting.GRAY)));
        tooltip.add(Component.m_237113_(spacing)
            .m_7220_(Component.m_237113_(" " + lastUsedFE + " FE/t").m_130940_(ChatFormatting.AQUA)));

        if (mode == ConnectorMode.DISCHARGE) {
            tooltip.add(Component.m_237113_(spacing)
                .m_7220_(Component.m_237115_("create_water_on_electrical.goggles.range")
                    .m_130940_(ChatFormatting.GRAY)));
            tooltip.add(Component.m_237113_(spacing)
                .m_7220_(Component.m_237113_(" " + lastRange + " ").m_7220_(Component.m_237115_("create_water_on_electrical.goggles.blocks"))
                    .m_130940_(ChatFormatting.WHITE)));
        }

        return true;
    }

    // ==================== NBT / SYNC ====================

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        m_183515_(tag);
        tag.m_128405_("usedFE", lastUsedFE);
        tag.m_128405_("rangeBlocks", lastRange);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        lastUsedFE = tag.m_128451_("usedFE");
        lastRange = tag.m_128451_("rangeBlocks");
    }

    public int getLastUsedFE() {
        return lastUsedFE;
    }

    public int getLastRange() {
        return lastRange;
    }

    // ==================== LIFECYCLE ====================

    @Override
    public void onChunkUnloaded() {
        chunkUnloaded = true;
        super.onChunkUnloaded();
    }

    @Override
    public void m_7651_() {
        if (f_58857_ != null && !f_58857_.f_46443_) {
            // Drop our entries from the registry immediately.
            ElectrifiedWaterRegistry.update(f_58857_, registeredWaterSet, Collections.emptySet());
            registeredWaterSet = Collections.emptySet();
            for (int i = 0; !chunkUnloaded && i < getNodeCount(); i++) {
                IWireNode otherNode = getWireNode(i);
                LocalNode localNode = getLocalNode(i);
                if (localNode == null || otherNode == null) continue;
                int ourNode = localNode.getOtherIndex();
                // Invalid links are removed without dropping a wire item; valid ones drop one at
                // the other end.
                if (localNode.isInvalid()) {
                    otherNode.removeNode(ourNode);
                } else {
                    otherNode.removeNode(ourNode, true);
                }
            }
            invalidateNodeCache();
            if (network != null) {
                network.invalidate();
            }
        }
        super.m_7651_();
    }

    // ==================== DISCHARGE MODE ====================

    private void handleDischargeTick(Level level, BlockPos pos) {
        // Pull FE from adjacent non-connector sources
        pullFromAdjacentSources();

        // Discharge electricity into water
        electrifyWater(level, pos, true);

        // Clear pending
        pendingPulledFE = 0;
    }

    // ==================== EXTRACTION MODE ====================

    private void handleExtractionTick(Level level, BlockPos pos) {
        // Invalidate any cached water body discovered while we were in DISCHARGE —
        // we're not electrifying anymore, so the snapshot would render stale positions.
        if (cachedWaterBody != null || cachedWaterSet != null) {
            cachedWaterBody = null;
            cachedWaterSet = null;
            syncWaterRegistry(level);
            updateDisplay(level, 0, 0);
        }

        pullFromAdjacentSources();

        // pendingPulledFE was already counted via receiveEnergy override
        updateDisplay(level, pendingPulledFE, 0);
        pendingPulledFE = 0;
    }

    // ==================== UNIFIED DISPLAY / REGISTRY HELPERS ====================

    /**
     * Registers this connector's current cached water set with
     * {@link ElectrifiedWaterRegistry}, replacing the previously registered set.
     * Server-side only; a no-op when the set hasn't changed.
     */
    private void syncWaterRegistry(Level level) {
        if (level.f_46443_) return;

        Set<BlockPos> current = cachedWaterSet == null ? Collections.emptySet() : cachedWaterSet;
        // Set equality skips the registry update when rediscovery finds the same water, avoiding
        // needless churn.
        if (current.equals(registeredWaterSet)) return;

        ElectrifiedWaterRegistry.update(level, registeredWaterSet, current);
        // Keeps a reference to the exact set registered, so the next update or removal unregisters
        // the same positions.
        registeredWaterSet = current;
    }

    /**
     * Unified entry point for updating all displayed values (usedFE, range).
     * Block updates and the update packet are only sent when a displayed field
     * actually changes, avoiding steady-state block-update spam.
     */
    private void updateDisplay(Level level, int used, int range) {
        lastUsedFE = used;
        lastRange = range;

        // Compares with the last sent values, not the fields just set, so repeating the same
        // values sends no packets.
        boolean changed = used != syncedUsedFE || range != syncedRange;
        if (changed && level instanceof ServerLevel serverLevel) {
            syncedUsedFE = used;
            syncedRange = range;
            // Flag 2 only: send to clients without notifying neighbours.
            serverLevel.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);

            // Also send our BE's update packet to every player within 128 blocks.
            serverLevel.m_7654_().m_6846_().m_11241_(
                null,
                f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5,
                128,
                serverLevel.m_46472_(),
                ClientboundBlockEntityDataPacket.m_195640_(this)
            );
        }
    }

    /**
     * Discharges electricity into connected water.
     * Optimized: single BFS discovers water, uses cached result for display-only operations.
     */
    private void electrifyWater(Level level, BlockPos pos, boolean dischargeMode) {
        // Get adjacent water positions
        List<BlockPos> adjacentWater = getAdjacentWaterPositions(level, pos);
        if (adjacentWater.isEmpty()) {
            cachedWaterBody = null;
            cachedWaterSet = null;
            syncWaterRegistry(level);
            updateDisplay(level, 0, 0);
            return;
        }

        int maxTransfer = Config.connectorMaxTransfer > 0 ? Config.connectorMaxTransfer : 10000;
        int available = energyStorage.getEnergyStored();

        if (available <= 0) {
            cachedWaterBody = null;
            cachedWaterSet = null;
            syncWaterRegistry(level);
            updateDisplay(level, 0, 0);
            return;
        }

        int maxSearchBlocks = Config.maxWaterSearchBlocks > 0 ? Config.maxWaterSearchBlocks : 2048;

        // Reachable range grows with available FE so larger lakes become reachable when charged.
        int maxRange = Math.min(maxSearchBlocks, 8 + available / 3);

        // Use cached water body, rediscover it every 20 ticks.
        WaterBodyResult waterBody;
        // The cooldown is pre-decremented, so a cached body is reused for 19 ticks and
        // rediscovered on the 20th; a null cache forces a search at once.
        if (cachedWaterBody != null && --waterBodyCacheCooldown > 0) {
            waterBody = cachedWaterBody;
        } else {
            waterBody = findConnectedWaterBody(level, adjacentWater, maxRange);
            cachedWaterBody = waterBody;
            // Build the set for damage/particle lookups and register once so blocks render electrified
            cachedWaterSet = new HashSet<>(waterBody.waterPositions);
            waterBodyCacheCooldown = 20;
            syncWaterRegistry(level);
        }

        // An empty body still syncs the registry, because the rediscovery above may just have
        // replaced a non-empty set.
        if (waterBody.waterPositions.isEmpty()) {
            syncWaterRegistry(level);
            updateDisplay(level, 0, 0);
            return;
        }

        int consumedFE = Math.min(available, maxTransfer);
        if (consumedFE <= 0) {
            updateDisplay(level, 0, 0);
            return;
        }

        energyStorage.extractInternal(consumedFE);
        updateDisplay(level, consumedFE, maxRange);

        // Discharge-specific effects
        if (dischargeMode) {
            // Electrocute entities (every 20 ticks = 1 second)
            if (++damageCooldown >= 20) {
                damageCooldown = 0;
                // Damage is based on FE stored before this tick's extraction, not on consumedFE,
                // and is capped by Config.maxDamagePerTick.
                float damage = (float) Math.min(Config.maxDamagePerTick, available * Config.damagePerFE);
                // Extraction connectors in the water siphon a share of this damage,
                // turning harmful discharge into useful energy generation.
                if (!waterBody.extractionConnectors.isEmpty()) {
                    double ratio = Config.extractionRatio > 0 ? Config.extractionRatio : 0.35;
                    // With the default ratio 0.35, damage falls to 65% whenever any extraction
                    // connector touches the water body.
                    damage *= (float)(1.0 - ratio);
                }
                // Below 0.1 no entity scan runs, which skips the bounding-box and entity lookup
                // for negligible hits.
                if (damage > 0.1f) {
                    electrocuteEntitiesInWater(level, waterBody, maxRange, damage, consumedFE);
                }
            }

            // Extraction connectors siphon a share of the consumed FE per tick based on rate
            // and each connector's water-depth intensity, then push it into their own buffers
            // which networkTick pushes to the CA network.
            double ratio = Config.extractionRatio > 0 ? Config.extractionRatio : 0.35;
            // The siphoned total is a fraction of the FE already taken from this buffer, so
            // extraction shares never add energy beyond what was consumed; e.g. 10000 consumed at
            // ratio 0.35 gives 3500.
            int totalExtractedFE = (int)(consumedFE * ratio);
            if (totalExtractedFE > 0 && !waterBody.extractionConnectors.isEmpty()) {
                int count = waterBody.extractionConnectors.size();
                for (WaterConnectorBlockEntity extractor : waterBody.extractionConnectors) {
                    int depth = waterBody.extractorDepth.getOrDefault(extractor, 0);
                    float intensity = intensityAt(depth, maxRange);
                    // Divide evenly among connectors, scaled by this one's reach into the water.
                    int share = (int)(totalExtractedFE * intensity / count);
                    int space = extractor.energyStorage.getMaxEnergyStored() - extractor.energyStorage.getEnergyStored();
                    // Capped at the receiver's free space; the remainder is lost, not carried
                    // over.
                    share = Math.min(share, space);
                    if (share > 0) {
                        extractor.energyStorage.receiveInternal(share);
                        extractor.m_6596_();
                    }
                }
            }
        }

        // Visual effects
        if (level instanceof ServerLevel serverLevel) {
            playElectricSurfaceEffects(serverLevel, waterBody, maxRange);
        }

        m_6596_();
    }

    /**
     * Plays visual effects on electrical water surfaces.
     * Uses pre-cached output data, only runs every 5th discharge tick.
     * Sends particles directly to nearby players instead of broadcasting to the whole server.
     */
    private void playElectricSurfaceEffects(ServerLevel level, WaterBodyResult waterBody, int maxRange) {
        if (++effectsCooldown < 5) return;
        effectsCooldown = 0;

        List<BlockPos> surface = waterBody.surfaceBlocks;
        if (surface.isEmpty()) return;

        Map<BlockPos, Integer> waterDepth = waterBody.waterDepth;
        Vector3f yellow = new Vector3f(1.0f, 0.85f, 0.3f);

        // Spawn sparks in the air just above randomly picked surface blocks.
        int budget = Math.min(14, Math.max(3, surface.size() / 12));
        // At most half the surface plus 3 tries, and never more than the surface size; e.g. 40
        // surface blocks gives min(40, 23) = 23 attempts.
        int attempts = Math.min(surface.size(), surface.size() / 2 + 3);
        for (int i = 0; i < attempts && budget > 0; i++) {
            int size = surface.size();
            int idx = level.f_46441_.m_188503_(size);
            // bias toward nearer (earlier) positions so full-intensity blocks show most of time
            idx = level.f_46441_.m_188503_(Math.min(idx, size - 1) + 1);
            BlockPos p = surface.get(idx);

            int depth = waterDepth.getOrDefault(p, 0);
            float intensity = intensityAt(depth, maxRange);

            // Depth-scaled spawn chance: blocks nearer the connector spark more often.
            float spawnChance = 0.45f + 0.4f * intensity;
            // Spawn chance runs from 0.45 at the edge of the range to 0.81 at intensity 0.9;
            // failed attempts do not use up the budget.
            if (level.f_46441_.m_188501_() > spawnChance) continue;
            budget--;

            double px = p.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5);
            double py = p.m_123342_() + 1.05;
            double pz = p.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5);

            sendParticlesToNearby(level, ParticleTypes.f_175830_, px, py, pz, 1, 0.05, 0.02, 0.05, 0.02);

            // Yellow dust only at high intensity, fading to plain electric sparks
            // towards the boundary of the radius.
            if (intensity > 0.7f && level.f_46441_.m_188501_() < 0.3f) {
                sendParticlesToNearby(
                    level, new DustParticleOptions(yellow, 1.3f),
                    px, py + 0.05, pz, 1, 0.02, 0.05, 0.02, 0
                );
            }
        }

        if (level.f_46441_.m_188501_() < 0.35f) {
            // The sizzle spot is uniform over the surface, unlike the near-biased sparks.
            BlockPos spot = surface.get(level.f_46441_.m_188503_(surface.size()));
            level.m_5594_(null, spot, ModSounds.ELECTRIC_SIZZLE.get(),
                SoundSource.BLOCKS, 0.12f, 1.6f + level.f_46441_.m_188501_() * 0.5f);
        }
    }

    /**
     * Sends particles only to players within 96 blocks instead of broadcasting to the whole server.
     */
    private void sendParticlesToNearby(ServerLevel level, ParticleOptions particle,
                                       double x, double y, double z,
                                       int count, double dx, double dy, double dz, double speed) {
        var packet = new ClientboundLevelParticlesPacket(
            particle, false, (float) x, (float) y, (float) z,
            (float) dx, (float) dy, (float) dz, (float) speed, count
        );
        for (ServerPlayer player : level.m_6907_()) {
            // Compares squared distance, so 96 * 96 is a 96-block radius.
            if (player.m_20275_(x, y, z) < 96.0 * 96.0) {
                player.f_8906_.m_9829_(packet);
            }
        }
    }

    // ==================== ENERGY PULLING ====================

    private void pullFromAdjacentSources() {
        int maxTransfer = Config.connectorMaxTransfer > 0 ? Config.connectorMaxTransfer : 10000;
        int space = energyStorage.getMaxEnergyStored() - energyStorage.getEnergyStored();

        if (space <= 0 || f_58857_ == null) return;

        for (Direction side : Direction.values()) {
            if (space <= 0) break;

            BlockPos neighborPos = f_58858_.m_121945_(side);
            BlockEntity neighborBe = f_58857_.m_7702_(neighborPos);

            // Other connectors are skipped, so two adjacent connectors cannot pass energy back and
            // forth.
            if (neighborBe == null || neighborBe instanceof WaterConnectorBlockEntity) continue;

            // Asks the neighbour for its face toward this block, hence the opposite direction.
            IEnergyStorage cap = neighborBe.getCapability(ForgeCapabilities.ENERGY, side.m_122424_()).orElse(null);
            if (cap != null && cap.canExtract()) {
                int got = cap.extractEnergy(Math.min(maxTransfer, space), false);
                if (got > 0) {
                    energyStorage.receiveInternal(got);
                    space -= got;
                    m_6596_();
                }
            }
        }
    }

    // ==================== WATER DETECTION ====================

    /**
     * Gets valid water positions adjacent to the given position.
     */
    private List<BlockPos> getAdjacentWaterPositions(Level level, BlockPos pos) {
        List<BlockPos> waterPositions = new ArrayList<>();

        for (Direction dir : Direction.values()) {
            BlockPos checkPos = pos.m_121945_(dir);
            FluidState fluidState = level.m_6425_(checkPos);
            // Both source and flowing water count as adjacent water.
            if (fluidState.m_192917_(Fluids.f_76193_) || fluidState.m_192917_(Fluids.f_76192_)) {
                waterPositions.add(checkPos);
            }
        }

        return waterPositions;
    }

    /**
     * Result of water body search - contains all data needed for all operations.
     */
    private static class WaterBodyResult {
        final List<BlockPos> waterPositions;
        final List<BlockPos> surfaceBlocks;
        final List<WaterConnectorBlockEntity> extractionConnectors;
        // BFS distance of each water block from this discharge connector (0 = adjacent).
        final Map<BlockPos, Integer> waterDepth;
        // BFS distance of each extraction connector from this discharge connector.
        final Map<WaterConnectorBlockEntity, Integer> extractorDepth;
        // Deepest BFS level reached.
        final int maxDepth;

        WaterBodyResult(List<BlockPos> waterPositions, List<BlockPos> surfaceBlocks,
                        List<WaterConnectorBlockEntity> extractionConnectors,
                        Map<BlockPos, Integer> waterDepth,
                        Map<WaterConnectorBlockEntity, Integer> extractorDepth,
                        int maxDepth) {
            this.waterPositions = waterPositions;
            this.surfaceBlocks = surfaceBlocks;
            this.extractionConnectors = extractionConnectors;
            this.waterDepth = waterDepth;
            this.extractorDepth = extractorDepth;
            this.maxDepth = maxDepth;
        }
    }

    // Maximum number of water blocks collected below each column's surface
    private static final int MAX_COLUMN_DEPTH = 16;
    // Maximum number of surface columns collected in one search
    private static final int MAX_COLUMNS = 4000;

    /**
     * Single BFS traversal over water columns that discovers the water body AND
     * extraction connectors in one pass.
     */
    private WaterBodyResult findConnectedWaterBody(Level level, List<BlockPos> startPositions, int maxSearch) {
        Set<BlockPos> visitedColumns = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        // Maps to track BFS depth for each column
        Map<BlockPos, Integer> columnDepth = new HashMap<>();
        // Surface Y tracking
        Map<BlockPos, Integer> columnSurface = new HashMap<>();

        List<BlockPos> waterPositions = new ArrayList<>();
        List<BlockPos> surfaceBlocks = new ArrayList<>();
        List<WaterConnectorBlockEntity> extractionConnectors = new ArrayList<>();

        Map<BlockPos, Integer> waterDepth = new HashMap<>();
        Map<WaterConnectorBlockEntity, Integer> extractorDepth = new HashMap<>();
        int maxReachedDepth = 0;

        for (BlockPos start : startPositions) {
            // Columns are keyed with y = 0, so each x/z column is visited once no matter which
            // adjacent water block reached it.
            BlockPos column = new BlockPos(start.m_123341_(), 0, start.m_123343_());
            if (!visitedColumns.contains(column)) {
                visitedColumns.add(column);
                columnDepth.put(column, 0);
                columnSurface.put(column, findSurfaceY(level, start.m_123341_(), start.m_123342_(), start.m_123343_()));
                queue.add(column);
            }
        }

        // The column cap is checked against surfaceBlocks, which gains exactly one entry per
        // column processed, so the search stops after MAX_COLUMNS columns even if the queue is
        // still full.
        while (!queue.isEmpty() && surfaceBlocks.size() < MAX_COLUMNS) {
            BlockPos column = queue.poll();
            int x = column.m_123341_();
            int z = column.m_123343_();
            int depth = columnDepth.getOrDefault(column, 0);

            // Columns past maxSearch stay queued and visited but contribute nothing; their
            // neighbours are never enqueued, so the search ends at that ring.
            if (depth > maxSearch) continue;
            maxReachedDepth = Math.max(maxReachedDepth, depth);

            // Integer.MIN_VALUE marks a column without a known surface
            int surfaceY = columnSurface.getOrDefault(column, Integer.MIN_VALUE);
            // Guard for columns missing a surface entry; every enqueued column gets one, so this
            // is a fallback only.
            if (surfaceY == Integer.MIN_VALUE) continue;

            int bottomLimit = Math.max(level.m_141937_(), surfaceY - MAX_COLUMN_DEPTH);
            // Walks down from the surface and stops at the first non-water block, so water under
            // an air or solid gap in the same column is not included.
            for (int y = surfaceY; y >= bottomLimit; y--) {
                if (!isWaterAt(level, x, y, z)) break;
                waterPositions.add(new BlockPos(x, y, z));
                waterDepth.put(new BlockPos(x, y, z), depth);
            }

            surfaceBlocks.add(new BlockPos(x, surfaceY, z));

            for (Direction dir : Direction.Plane.HORIZONTAL) {
                int nx = x + dir.m_122429_();
                int nz = z + dir.m_122431_();
                BlockPos nCol = new BlockPos(nx, 0, nz);

                // Unloaded columns are skipped so the search never forces chunk loading.
                if (visitedColumns.contains(nCol) || !level.m_46805_(nCol)) continue;

                int ny = Integer.MIN_VALUE;
                // A neighbour column counts as connected if water lies from 3 below to 1 above the
                // current surface, which follows gentle slopes and flowing water steps.
                for (int dy = -3; dy <= 1; dy++) {
                    if (isWaterAt(level, nx, surfaceY + dy, nz)) {
                        ny = surfaceY + dy;
                        break;
                    }
                }

                if (ny != Integer.MIN_VALUE) {
                    // Probe for extraction connectors at the water level and surrounding positions
                    for (Direction probeDir : Direction.values()) {
                        // SCRATCH_POS is a shared static mutable position; it is only valid until
                        // the next isWaterAt or probe call, and is safe only while all callers run
                        // on one thread.
                        BlockEntity be = level.m_7702_(SCRATCH_POS.m_122178_(
                            nx + probeDir.m_122429_(),
                            ny + probeDir.m_122430_(),
                            nz + probeDir.m_122431_()));
                        if (be instanceof WaterConnectorBlockEntity connector &&
                            connector.getMode() == ConnectorMode.EXTRACTION &&
                            !extractionConnectors.contains(connector)) {
                            extractionConnectors.add(connector);
                            // Depth is that of the neighbour column where the connector was found,
                            // which the intensity falloff uses for its share.
                            extractorDepth.put(connector, depth + 1);
                        }
                    }

                    // Columns are marked visited only when water is found, so a dry column can be
                    // tested again from a different neighbour at a different surface height.
                    visitedColumns.add(nCol);
                    columnDepth.put(nCol, depth + 1);
                    columnSurface.put(nCol, findSurfaceY(level, nx, ny, nz));
                    queue.add(nCol);
                }
            }
        }

        return new WaterBodyResult(waterPositions, surfaceBlocks, extractionConnectors,
            waterDepth, extractorDepth, maxReachedDepth);
    }

    /**
     * Scratch mutable pos reused across every water-check in the hot path.
     */
    private static final BlockPos.MutableBlockPos SCRATCH_POS = new BlockPos.MutableBlockPos();

    /**
     * Checks whether the given block is source water or flowing water.
     */
    private static boolean isWaterAt(Level level, int x, int y, int z) {
        return isWaterAt(level, SCRATCH_POS.m_122178_(x, y, z));
    }

    private static boolean isWaterAt(Level level, BlockPos pos) {
        FluidState fs = level.m_6425_(pos);
        return fs.m_192917_(Fluids.f_76193_) || fs.m_192917_(Fluids.f_76192_);
    }

    /**
     * Finds the surface Y-level of water starting from given Y.
     */
    private int findSurfaceY(Level level, int x, int y, int z) {
        int top = y;
        // Cap at the dimension's max height.
        int maxY = level.m_151558_() - 1;
        // Stops one below the build height so top + 1 never leaves the world.
        while (top < maxY && (isWaterAt(level, x, top + 1, z))) {
            top++;
        }
        return top;
    }

    /**
     * Scaled intensity for a block at BFS {@code depth} given the current radius: 0.9 next
     * to the connector, falling off linearly to 0 at the radius.
     */
    private float intensityAt(int depth, int radius) {
        // A zero radius gives full intensity instead of dividing by zero.
        if (radius <= 0) return 0.9f;
        // Linear falloff, clamped at 0; e.g. depth 5 at radius 10 gives 0.9 * 0.5 = 0.45.
        return Math.max(0.0f, 0.9f * (1.0f - depth / (float) radius));
    }

    /**
     * Damages living entities standing in the discharged water body.
     */
    private void electrocuteEntitiesInWater(Level level, WaterBodyResult waterBody, int maxRange, float damage, int consumedFE) {
        List<BlockPos> waterPositions = waterBody.waterPositions;
        if (waterPositions.isEmpty()) return;

        // Compute bounding box of the water body
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (BlockPos p : waterPositions) {
            if (p.m_123341_() < minX) minX = p.m_123341_();
            if (p.m_123342_() < minY) minY = p.m_123342_();
            if (p.m_123343_() < minZ) minZ = p.m_123343_();
            if (p.m_123341_() > maxX) maxX = p.m_123341_();
            if (p.m_123342_() > maxY) maxY = p.m_123342_();
            if (p.m_123343_() > maxZ) maxZ = p.m_123343_();
        }
        // The extra 0.5 above the top water layer catches entities standing on or bobbing at the
        // surface.
        AABB bounds = new AABB(minX, minY, minZ, maxX + 1.0, maxY + 1.0 + 0.5, maxZ + 1.0);
        // Clamp bounds to 64 blocks around the connector
        bounds = bounds.m_82323_(new AABB(f_58858_).m_82400_(64));

        List<Entity> entities = level.m_6249_(null, bounds, Entity::m_6084_);

        // The cached set is built together with cachedWaterBody, so it matches waterPositions; the
        // fallback only covers a null cache.
        Set<BlockPos> waterSet = cachedWaterSet != null ? cachedWaterSet : new HashSet<>(waterPositions);
        Map<BlockPos, Integer> waterDepth = waterBody.waterDepth;

        for (Entity entity : entities) {
            // Riding an electric boat (at any level of vehicle nesting) shields the entity.
            boolean inProtectedBoat = false;
            // Walks up the full vehicle chain, so a mob in a minecart on an electric boat is
            // shielded too.
            for (Entity v = entity.m_20202_(); v != null; v = v.m_20202_()) {
                if (v instanceof ElectricBoat || v instanceof ElectricBoatWithChest) {
                    inProtectedBoat = true;
                    break;
                }
            }
            if (inProtectedBoat) continue;

            BlockPos entityPos = entity.m_20183_();

            // Checks the block below as well, so entities standing on the surface with their feet
            // one block up are still hit.
            if (waterSet.contains(entityPos) || waterSet.contains(entityPos.m_7495_())) {
                if (entity instanceof LivingEntity livingEntity) {
                    // Scale damage by BFS depth so water further from the connector deals less.
                    int depth = waterDepth.getOrDefault(entityPos, waterDepth.getOrDefault(entityPos.m_7495_(), 0));
                    float entityDamage = damage * intensityAt(depth, maxRange);
                    if (entityDamage <= 0.1f) continue;
                    livingEntity.m_6469_(ModDamageTypes.electrocution(level), entityDamage);
                    livingEntity.m_7292_(new MobEffectInstance(CAEffects.SHOCKING.get(), 45));

                    if (level instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_175830_,
                            entity.m_20185_(),
                            entity.m_20186_() + entity.m_20206_() / 2.0,
                            entity.m_20189_(),
                            8, 0.2, 0.3, 0.2, 0.1
                        );
                    }
                }
            }
        }
    }

    // ==================== CAPABILITIES ====================

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ENERGY) {
            return energyOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        energyOptional.invalidate();
    }

    // ==================== SAVE/LOAD ====================

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128405_("Energy", energyStorage.getEnergyStored());

        ListTag nodes = new ListTag();
        for (int i = 0; i < getNodeCount(); i++) {
            LocalNode localNode = localNodes[i];
            if (localNode != null) {
                CompoundTag nodeTag = new CompoundTag();
                localNode.write(nodeTag);
                nodes.add(nodeTag);
            }
        }
        tag.m_128365_("nodes", nodes);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        if (tag.m_128441_("Energy")) {
            energyStorage.setEnergy(tag.m_128451_("Energy"));
        }

        Arrays.fill(localNodes, null);
        invalidateNodeCache();

        // 10 = compound tag type
        ListTag nodes = tag.m_128437_("nodes", 10);
        for (Tag nodeEntry : nodes) {
            // Loaded nodes are placed by their own saved index, not list order; entries whose
            // index falls outside 0..getNodeCount()-1 are dropped rather than overflowing the
            // array.
            LocalNode localNode = new LocalNode(this, (CompoundTag) nodeEntry);
            if (localNode.getIndex() >= 0 && localNode.getIndex() < getNodeCount()) {
                localNodes[localNode.getIndex()] = localNode;
            }
        }

        // Only invalidate the network graph when wire connections were actually loaded.
        if (!nodes.isEmpty() && network != null) {
            network.invalidate();
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        // A packet without a tag leaves the displayed values unchanged.
        if (tag != null) handleUpdateTag(tag);
    }

    // ==================== ENERGY STORAGE ====================

    public CustomEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public class CustomEnergyStorage extends EnergyStorage {
        public CustomEnergyStorage(int capacity, int maxTransfer) {
            super(capacity, maxTransfer, maxTransfer, 0);
        }

        public void setEnergy(int energy) {
            // Clamped to capacity so a saved value above a lowered configured capacity cannot
            // overfill the buffer.
            this.energy = Math.min(energy, capacity);
        }

        public void receiveInternal(int amount) {
            energy = Math.min(capacity, energy + amount);
            // Internal receipts also count toward pendingPulledFE, so network pulls,
            // adjacent-source pulls and extraction shares all show up in the next display update;
            // handleExtractionTick reads this and the tick handlers reset it to 0.
            pendingPulledFE += amount;
        }

        public void extractInternal(int amount) {
            // Floors at zero; callers pass at most the stored amount, and the floor keeps an
            // oversized request from going negative.
            energy = Math.max(0, energy - amount);
        }

        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            int got = super.receiveEnergy(maxReceive, simulate);
            if (!simulate && got > 0) {
                // Only real (non-simulated) receipts are counted, so capability probes by
                // neighbours never inflate the displayed FE/t.
                pendingPulledFE += got;
            }
            return got;
        }

        @Override
        public boolean canReceive() {
            // Accepts external FE in both modes; the amount is still capped by capacity and
            // maxReceive in the base receiveEnergy.
            return true;
        }

        @Override
        public boolean canExtract() {
            // External extraction through the capability is allowed only in EXTRACTION mode, so a
            // DISCHARGE connector's buffer can be drained only by its own discharge.
            return getMode() == ConnectorMode.EXTRACTION;
        }
    }
}
