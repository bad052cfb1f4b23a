// Stand-in for Minecraft's BlockState: a block with immutable property values, compared by value.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public record BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
    public Block getBlock() { return block; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!m_61138_(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!m_61138_(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        // Accepts any value here; Minecraft throws when the value is not one of the property's
        // possible values.
        changed.put(property, value);
        return new BlockState(block, Map.copyOf(changed));
    }

    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }
    public boolean m_60795_() { return block == Blocks.AIR; }
    public boolean canBeReplaced() { return ((BlockBehaviour) block).replaceable; }
    public FluidState m_60819_() { return block.m_5888_(this); }
}
