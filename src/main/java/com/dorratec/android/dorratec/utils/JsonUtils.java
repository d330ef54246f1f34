package com.dorratec.android.dorratec.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    /** The object as a JSON tree (fields that are null are left out). */
    public static JsonElement toJsonRaw(Object object) {
        return gson.toJsonTree(object);
    }

    /**
     * Merges {@code update} into the stored JSON text {@code json}: members of the update replace the
     * stored ones (objects merged member by member), members it lacks are kept.
     *
     * @return the merged JSON text, or null when the update is not an object.
     */
    public static String mergeRawJson(JsonElement update, String json) {
        if (update == null || !update.isJsonObject()) {
            return null;
        }
        if (json == null) {
            return update.toString();
        }
        JsonElement stored = JsonParser.parseString(json);
        if (!stored.isJsonObject()) {
            return update.toString();
        }
        merge(update.getAsJsonObject(), stored.getAsJsonObject());
        return stored.toString();
    }

    private static void merge(JsonObject from, JsonObject into) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            JsonElement old = into.get(entry.getKey());
            if (old != null && old.isJsonObject() && entry.getValue().isJsonObject()) {
                merge(entry.getValue().getAsJsonObject(), old.getAsJsonObject());
            } else {
                into.add(entry.getKey(), entry.getValue());
            }
        }
    }
}
