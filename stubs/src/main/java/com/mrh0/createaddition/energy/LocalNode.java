// Stand-in for CA's LocalNode: one wire link (own slot, other slot, wire type, other end's position), kept in NBT.
package com.mrh0.createaddition.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LocalNode {
    private final int index, otherIndex;
    private final WireType type;
    private final BlockPos pos;

    public LocalNode(BlockEntity be, int index, int otherIndex, WireType type, BlockPos pos) {
        this.index = index;
        this.otherIndex = otherIndex;
        this.type = type;
        this.pos = pos.immutable();
    }

    public LocalNode(BlockEntity be, CompoundTag tag) {
        this(be, tag.m_128451_("index"), tag.m_128451_("other"), readType(tag),
                new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z")));
    }

    private static WireType readType(CompoundTag tag) {
        int t = tag.m_128441_("type") ? tag.m_128451_("type") : -1;
        return t >= 0 && t < WireType.values().length ? WireType.values()[t] : null;
    }

    public void write(CompoundTag tag) {
        tag.m_128405_("index", index);
        tag.m_128405_("other", otherIndex);
        tag.m_128405_("type", type == null ? -1 : type.ordinal());
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
    }

    public boolean isInvalid() { return type == null; }
    public int getIndex() { return index; }
    public int getOtherIndex() { return otherIndex; }
    public WireType getType() { return type; }
    public BlockPos getPos() { return pos; }
}
