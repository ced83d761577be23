package com.bytedance.bdtracker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads parts of an answer ({"state", "msg", "data"}).
 */
public class ResponseUtil {

    /**
     * The JSON of the answer's "data", or "null" when it has none.
     */
    public static String extractData(String json) {
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return "null";
        }
        JsonObject object = root.getAsJsonObject();
        JsonElement data = object.get("data");
        return data == null ? "null" : data.toString();
    }
}
