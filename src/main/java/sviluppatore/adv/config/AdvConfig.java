/*
 * Holds the solar panel numbers as mutable static values and keeps them in step with a JSON file
 * in the game's config folder. load parses the file, checks every expected value, resets any
 * missing or invalid value to its default, and rewrites the file when anything was corrected. A
 * missing or unparseable file sends all values back to defaults and writes a fresh file. Until
 * load runs, each value holds its default, and readers such as the tier enum see whatever load
 * last set.
 */
package sviluppatore.adv.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class AdvConfig {
    public static final String FILE_NAME = "asp.json";

    /**
     * value(...) allows 0 to Integer.MAX_VALUE, so generation and output may be zero; the storage
     * values below use a minimum of 1 instead.
     */
    public static final IntValue ADVANCED_DAY = value(8);
    public static final IntValue ADVANCED_NIGHT = value(1);
    public static final IntValue ADVANCED_STORAGE = new IntValue(32_000, 1, Integer.MAX_VALUE);
    public static final IntValue ADVANCED_OUTPUT = value(32);
    public static final IntValue HYBRID_DAY = value(64);
    public static final IntValue HYBRID_NIGHT = value(8);
    public static final IntValue HYBRID_STORAGE = new IntValue(100_000, 1, Integer.MAX_VALUE);
    public static final IntValue HYBRID_OUTPUT = value(128);
    public static final IntValue ULTIMATE_DAY = value(512);
    public static final IntValue ULTIMATE_NIGHT = value(64);
    public static final IntValue ULTIMATE_STORAGE = new IntValue(1_000_000, 1, Integer.MAX_VALUE);
    public static final IntValue ULTIMATE_OUTPUT = value(512);
    public static final IntValue QUANTUM_DAY = value(4_096);
    public static final IntValue QUANTUM_NIGHT = value(2_048);
    public static final IntValue QUANTUM_STORAGE = new IntValue(10_000_000, 1, Integer.MAX_VALUE);
    public static final IntValue QUANTUM_OUTPUT = value(8_192);

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private AdvConfig() {
    }

    /**
     * Uses <config>/Sviluppatore/asp.json and must run before values are read if the file's
     * settings are to take effect.
     */
    public static void load() {
        Path directory = FMLPaths.CONFIGDIR.get().resolve("Sviluppatore");
        Path file = directory.resolve(FILE_NAME);
        try {
            Files.createDirectories(directory);
        } catch (IOException ignored) {
            // Without the directory no file can be read or written, so defaults are used and no
            // write is attempted.
            resetDefaults();
            return;
        }
        if (!Files.exists(file)) {
            resetDefaults();
            write(file);
            return;
        }
        JsonObject root = read(file);
        if (root == null) {
            resetDefaults();
            write(file);
            return;
        }
        // A rewrite is also needed when the root lacks "solar_panels" or has any other key; e.g.
        // {"solar_panels":{...},"extra":1} has size 2 and is rewritten without "extra". Unknown
        // keys inside "solar_panels" or inside a panel do not count here.
        boolean corrected = root.size() != 1 || !root.has("solar_panels");
        // The non-short-circuit |= makes every panel get read even after an earlier one needed
        // correction.
        corrected |= readSolarPanel(root, "advanced", ADVANCED_DAY, ADVANCED_NIGHT, ADVANCED_STORAGE, ADVANCED_OUTPUT);
        corrected |= readSolarPanel(root, "hybrid", HYBRID_DAY, HYBRID_NIGHT, HYBRID_STORAGE, HYBRID_OUTPUT);
        corrected |= readSolarPanel(root, "ultimate", ULTIMATE_DAY, ULTIMATE_NIGHT, ULTIMATE_STORAGE, ULTIMATE_OUTPUT);
        corrected |= readSolarPanel(root, "quantum", QUANTUM_DAY, QUANTUM_NIGHT, QUANTUM_STORAGE, QUANTUM_OUTPUT);
        // A file that passed every check is left untouched.
        if (corrected) {
            write(file);
        }
    }

    /**
     * Returns null both on I/O or parse failure and when the top level is valid JSON but not an
     * object, such as an array.
     */
    private static JsonObject read(Path file) {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (IOException | RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Returns true if any of the four values was reset; a missing "solar_panels" or a missing or
     * non-object panel entry resets all four to defaults.
     */
    private static boolean readSolarPanel(JsonObject root, String name, IntValue day, IntValue night, IntValue storage, IntValue output) {
        JsonObject solarPanels = getObject(root, "solar_panels");
        if (solarPanels == null) {
            day.reset();
            night.reset();
            storage.reset();
            output.reset();
            return true;
        }
        JsonObject panel = getObject(solarPanels, name);
        if (panel == null) {
            day.reset();
            night.reset();
            storage.reset();
            output.reset();
            return true;
        }
        boolean corrected = false;
        // Each field is read on its own, so one bad field resets only that field.
        corrected |= day.read(panel, "DayGeneration");
        corrected |= night.read(panel, "NightGeneration");
        corrected |= storage.read(panel, "Storage");
        corrected |= output.read(panel, "Output");
        return corrected;
    }

    private static JsonObject getObject(JsonObject parent, String name) {
        JsonElement element = parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /**
     * Serialises the current values rather than the defaults, so valid values read from the file
     * are kept and corrected ones are stored. Output is pretty-printed; returns false on an I/O
     * failure.
     */
    private static boolean write(Path file) {
        JsonObject root = new JsonObject();
        JsonObject solarPanels = new JsonObject();
        solarPanels.add("advanced", panel(ADVANCED_DAY, ADVANCED_NIGHT, ADVANCED_STORAGE, ADVANCED_OUTPUT));
        solarPanels.add("hybrid", panel(HYBRID_DAY, HYBRID_NIGHT, HYBRID_STORAGE, HYBRID_OUTPUT));
        solarPanels.add("ultimate", panel(ULTIMATE_DAY, ULTIMATE_NIGHT, ULTIMATE_STORAGE, ULTIMATE_OUTPUT));
        solarPanels.add("quantum", panel(QUANTUM_DAY, QUANTUM_NIGHT, QUANTUM_STORAGE, QUANTUM_OUTPUT));
        root.add("solar_panels", solarPanels);
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
            return true;
        } catch (IOException ignored) {
            return false;
        }
    }

    private static JsonObject panel(IntValue day, IntValue night, IntValue storage, IntValue output) {
        JsonObject panel = new JsonObject();
        panel.addProperty("DayGeneration", day.get());
        panel.addProperty("NightGeneration", night.get());
        panel.addProperty("Storage", storage.get());
        panel.addProperty("Output", output.get());
        return panel;
    }

    private static IntValue value(int defaultValue) {
        return new IntValue(defaultValue, 0, Integer.MAX_VALUE);
    }

    private static void resetDefaults() {
        ADVANCED_DAY.reset();
        ADVANCED_NIGHT.reset();
        ADVANCED_STORAGE.reset();
        ADVANCED_OUTPUT.reset();
        HYBRID_DAY.reset();
        HYBRID_NIGHT.reset();
        HYBRID_STORAGE.reset();
        HYBRID_OUTPUT.reset();
        ULTIMATE_DAY.reset();
        ULTIMATE_NIGHT.reset();
        ULTIMATE_STORAGE.reset();
        ULTIMATE_OUTPUT.reset();
        QUANTUM_DAY.reset();
        QUANTUM_NIGHT.reset();
        QUANTUM_STORAGE.reset();
        QUANTUM_OUTPUT.reset();
    }

    /**
     * A bounded int with a default; only AdvConfig can create, reset or load one, while other code
     * can only get its value.
     */
    public static final class IntValue {
        private final int defaultValue;
        private final int minimum;
        private final int maximum;
        private int value;

        private IntValue(int defaultValue, int minimum, int maximum) {
            this.defaultValue = defaultValue;
            this.minimum = minimum;
            this.maximum = maximum;
            this.value = defaultValue;
        }

        public int get() {
            return value;
        }

        private void reset() {
            value = defaultValue;
        }

        /**
         * Accepts only a JSON number that parses as an int within [minimum, maximum]; anything
         * else resets to the default and returns true. E.g. "Storage": 0 with minimum 1 resets
         * storage to its default; 8.5 or 1e3 fail Integer.parseInt on their text and reset; a
         * quoted "8" is a string, not a number, and also resets.
         */
        private boolean read(JsonObject object, String name) {
            JsonElement element = object.get(name);
            if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
                reset();
                return true;
            }
            try {
                int loaded = Integer.parseInt(element.getAsString());
                if (loaded < minimum || loaded > maximum) {
                    reset();
                    return true;
                }
                value = loaded;
                return false;
            } catch (NumberFormatException ignored) {
                reset();
                return true;
            }
        }
    }
}
