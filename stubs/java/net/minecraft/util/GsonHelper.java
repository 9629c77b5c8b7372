// Stand-in for Minecraft 1.20.1 (game host): JSON reading helpers.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    private static JsonElement member(JsonObject json, String key) {
        JsonElement element = json.get(key);
        if (element == null) {
            throw new JsonSyntaxException("Missing " + key);
        }
        return element;
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement element = member(json, key);
        if (!element.isJsonObject()) {
            throw new JsonSyntaxException("Expected " + key + " to be a JsonObject");
        }
        return element.getAsJsonObject();
    }

    /**
     * Rejects numbers and booleans; the game's helper returns any JSON primitive as a string.
     */
    public static String m_13906_(JsonObject json, String key) {
        JsonElement element = member(json, key);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            throw new JsonSyntaxException("Expected " + key + " to be a string");
        }
        return element.getAsString();
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement element = member(json, key);
        if (!element.isJsonArray()) {
            throw new JsonSyntaxException("Expected " + key + " to be a JsonArray");
        }
        return element.getAsJsonArray();
    }

    public static int m_13927_(JsonObject json, String key) {
        JsonElement element = member(json, key);
        if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            throw new JsonSyntaxException("Expected " + key + " to be an int");
        }
        return element.getAsInt();
    }
}
