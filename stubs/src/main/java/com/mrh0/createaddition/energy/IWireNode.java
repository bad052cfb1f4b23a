// Stand-in for CA's IWireNode: a block entity with wire slots; finds linked nodes, builds their network, drops broken wires.
package com.mrh0.createaddition.energy;

import com.mrh0.createaddition.blocks.connector.ConnectorType;
import com.mrh0.createaddition.energy.network.EnergyNetwork;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface IWireNode {
    int getNodeCount();
    IWireNode getWireNode(int index);
    LocalNode getLocalNode(int index);
    void setNode(int index, int other, BlockPos pos, WireType type);
    void removeNode(int index, boolean dropWire);
    BlockPos getPos();
    void setNetwork(int node, EnergyNetwork network);
    EnergyNetwork getNetwork(int node);
    Vec3 getNodeOffset(int node);
    void invalidateNodeCache();
    ConnectorType getConnectorType();
    int getMaxWireLength();

    static IWireNode getWireNodeFrom(int index, IWireNode obj, LocalNode[] localNodes, IWireNode[] nodeCache, Level level) {
        if (index < 0 || index >= localNodes.length || localNodes[index] == null || level == null) return null;
        if (nodeCache[index] == null && level.m_7702_(localNodes[index].getPos()) instanceof IWireNode node)
            nodeCache[index] = node;
        return nodeCache[index];
    }

    default boolean hasConnection(int index) { return getLocalNode(index) != null; }

    default BlockPos getNodePos(int index) {
        LocalNode n = getLocalNode(index);
        return n == null ? null : n.getPos();
    }

    default WireType getNodeType(int index) {
        LocalNode n = getLocalNode(index);
        return n == null ? null : n.getType();
    }

    default int getOtherNodeIndex(int index) {
        LocalNode n = getLocalNode(index);
        return n == null ? -1 : n.getOtherIndex();
    }

    default void removeNode(int index) { removeNode(index, false); }

    default boolean awakeNetwork(Level level) {
        EnergyNetwork current = getNetwork(0);
        if (current != null && current.isValid()) return false;
        EnergyNetwork network = new EnergyNetwork();
        Set<IWireNode> seen = new HashSet<>();
        Deque<IWireNode> queue = new ArrayDeque<>(Set.of(this));
        while (!queue.isEmpty()) {
            IWireNode node = queue.poll();
            if (!seen.add(node)) continue;
            for (int i = 0; i < node.getNodeCount(); i++) {
                node.setNetwork(i, network);
                IWireNode other = node.getWireNode(i);
                if (other != null) queue.add(other);
            }
        }
        return true;
    }

    default void handleWireCache(Level level, Set<LocalNode> wires) {
        BlockPos p = getPos();
        for (LocalNode wire : wires)
            if (wire.getType() != null)
                level.m_7967_(new ItemEntity(level, p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5,
                        new ItemStack(wire.getType().getItem())));
        wires.clear();
    }
}
