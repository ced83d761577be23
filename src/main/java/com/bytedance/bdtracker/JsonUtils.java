/*
 * Prepares answer text for parsing: strips stray characters, trims, and falls back to an empty
 * object.
 */
package com.bytedance.bdtracker;

/**
 * Cleans the JSON text of an answer before it is read into a model.
 */
public class JsonUtils {

    /**
     * Trims the text; no text reads as an empty object.
     */
    public static String normalize(String json) {
        if (json == null || json.trim().isEmpty()) {
            return "{}";
        }
        return json.trim();
    }

    /**
     * Drops a byte-order mark and control characters other than tab and line breaks.
     */
    public static String sanitize(String json) {
        if (json == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // A byte-order mark is dropped anywhere in the text, not only at the start. Other
            // characters below 0x20 also go, except tab, LF and CR.
            if (c == '\uFEFF' || (c < 0x20 && c != '\t' && c != '\n' && c != '\r')) {
                continue;
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Both of the above.
     */
    public static String convert(String json) {
        // Sanitizing has to come first: a text of only control characters becomes "" and then
        // "{}". A null also ends as "{}".
        return normalize(sanitize(json));
    }
}
