// Stand-in for Minecraft's BlockEntity (with Forge's capability and sync hooks): data kept at one block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    protected Level f_58857_;
    private BlockState blockState;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        f_58858_ = pos.immutable();
        blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public void setLevel(Level level) { f_58857_ = level; }
    public Level m_58904_() { return f_58857_; }
    public boolean m_58898_() { return f_58857_ != null; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public void setBlockState(BlockState state) { blockState = state; }
    public boolean m_58901_() { return removed; }
    public void m_7651_() { removed = true; invalidateCaps(); }
    /**
     * Does nothing here; Minecraft marks the chunk as needing to be saved.
     */
    public void m_6596_() {}
    public void onChunkUnloaded() {}

    public CompoundTag m_5995_() { return new CompoundTag(); }
    protected void m_183515_(CompoundTag tag) {}
    public void m_142466_(CompoundTag tag) {}
    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return LazyOptional.empty(); }
    public void invalidateCaps() {}
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }
    /**
     * Goes through handleUpdateTag here, so its overrides also see packets; Forge's default loads
     * a non-null packet tag directly.
     */
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket packet) { handleUpdateTag(packet.m_131708_()); }
}
