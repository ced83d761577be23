/*
 * Parses an answer with Gson and returns its root object as JSON text.
 */
package com.bytedance.bdtracker;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads parts of an answer ({"state", "msg", "data"}).
 */
public class ResponseUtil {

    /**
     * The answer's own JSON (state, msg and data), as its callers (SignCallback, SignInfoCallback) re-read it
     * into a model that has those fields itself (BaseVo, TaskSignInfoVo); "null" when it is not an object.
     */
    public static String extractData(String json) {
        JsonElement root = JsonParser.parseString(json);
        // Arrays, primitives and JSON null all give the text null, which Gson reads back as a null
        // model; malformed text throws from parseString instead.
        if (!root.isJsonObject()) {
            return "null";
        }
        JsonObject object = root.getAsJsonObject();
        return object.toString();
    }
}
