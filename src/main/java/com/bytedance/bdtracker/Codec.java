package com.bytedance.bdtracker;

/**
 * Text of an answer as the server wrote it: undoes the HTML-safe escapes (\u003c \u003e \u0026
 * \u003d \u0027) that Gson puts into the JSON it writes.
 */
public class Codec {

    private static final String[][] ESCAPES = {
            {"\\u003c", "<"}, {"\\u003e", ">"}, {"\\u0026", "&"}, {"\\u003d", "="}, {"\\u0027", "'"}};

    public static String decode(String json) {
        if (json == null) {
            return null;
        }
        String text = json;
        for (String[] escape : ESCAPES) {
            text = text.replace(escape[0], escape[1]);
        }
        return text;
    }
}
