// Stand-in for Forge 1.20.1, not the real thing: a config's values, read from a TOML file with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file, first writing it with the defaults when it is missing; a missing or invalid value takes its default. */
    public void load(Path file) throws IOException {
        if (Files.notExists(file)) {
            Config defaults = Config.inMemory();
            values.forEach(value -> defaults.set(value.path, value.defaultValue));
            Files.createDirectories(file.getParent());
            new TomlWriter().write(defaults, file, WritingMode.REPLACE);
        }
        Config config = new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
        // A missing or invalid value is corrected only in memory and the file is left as it is.
        // Forge instead corrects the config and saves it back to the file.
        for (ConfigValue<?> value : values) value.load(config.get(value.path));
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, defaultValue, min, max)); }

        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue)); }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }

    public abstract static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        /**
         * Before load runs, this gives the default. Forge throws an IllegalStateException when a
         * config value is read before its config is loaded.
         */
        public T get() { return value; }

        /** The value the file holds, or null when it is not a valid one. */
        abstract T convert(Object raw);

        void load(Object raw) {
            T converted = convert(raw);
            value = converted != null ? converted : defaultValue;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override Integer convert(Object raw) { return raw instanceof Number number && number.longValue() >= min && number.longValue() <= max ? number.intValue() : null; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue); }

        @Override Boolean convert(Object raw) { return raw instanceof Boolean bool ? bool : null; }
    }
}
