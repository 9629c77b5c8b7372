// Stand-in for Minecraft 1.20.1 (game host): the en_us language, read from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import host.Scan;

public final class Language {
    private static Map<String, String> translations;

    private Language() {
    }

    /**
     * Loaded once and never reloaded, unlike the game's language, which rebuilds on resource
     * reload.
     */
    private static synchronized Map<String, String> translations() {
        if (translations == null) {
            translations = new HashMap<>();
            for (Path file : Scan.resources(path -> path.matches("assets/[^/]+/lang/en_us\\.json"))) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                        translations.put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (IOException exception) {
                    throw new IllegalStateException(exception);
                }
            }
        }
        return translations;
    }

    public static boolean has(String key) {
        return translations().containsKey(key);
    }

    public static String format(String key, Object[] args) {
        String pattern = translations().getOrDefault(key, key);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof net.minecraft.network.chat.FormattedText text ? text.getString() : String.valueOf(args[i]);
        }
        try {
            // Java's String.format accepts any specifier, while the game's translations support
            // only %s, the %1$s style and %%.
            return String.format(pattern, values);
        } catch (java.util.IllegalFormatException exception) {
            return pattern;
        }
    }
}
