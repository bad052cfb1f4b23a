// Stand-in for Forge's ForgeConfigSpec: named values with defaults and ranges, loaded (clamped) from a TOML config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void load(UnmodifiableConfig config) {
        // Values are only read from the given config; unlike Forge, nothing is corrected or
        // written back to the file.
        for (ConfigValue<?> v : values) v.set(config.get(v.path));
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment text is dropped here, while Forge writes it into the config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            return add(new DoubleValue(path, def, n -> Math.max(min, Math.min(max, n.doubleValue()))));
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            return add(new IntValue(path, def, n -> (int) Math.max(min, Math.min(max, n.longValue()))));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T def;
        private final Function<Number, T> clamp;
        private T value;

        ConfigValue(String path, T def, Function<Number, T> clamp) {
            this.path = path;
            this.def = def;
            this.clamp = clamp;
            this.value = def;
        }

        public T get() {
            return value;
        }

        void set(Object raw) {
            value = raw instanceof Number n ? clamp.apply(n) : def;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double def, Function<Number, Double> clamp) {
            super(path, def, clamp);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, Function<Number, Integer> clamp) {
            super(path, def, clamp);
        }
    }
}
