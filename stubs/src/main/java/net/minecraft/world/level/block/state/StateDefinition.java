// Stand-in for Minecraft's StateDefinition: the properties a block declares, giving its first state.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final S any;

    private StateDefinition(S any) { this.any = any; }

    public S m_61090_() { return any; }

    public static class Builder<O, S> {
        private final Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();

        public Builder<O, S> m_61104_(Property<?>... properties) {
            // A repeated property is silently kept once here; Minecraft's builder throws for a
            // duplicate.
            for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
            return this;
        }

        public StateDefinition<O, S> create(Function<Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(factory.apply(Map.copyOf(values))); }
    }
}
