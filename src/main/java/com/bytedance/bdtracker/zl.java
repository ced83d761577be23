/*
 * Holds shared constants: b is computed once when the class loads, as the runtime's maximum heap
 * divided by eight and cast to int, so a 512 MiB limit gives 67108864 bytes. Every other field is
 * a String key whose value embeds its own field name, which keeps them all distinct.
 */
package com.bytedance.bdtracker;

/**
 * Keys of the event bus (LiveBus) and of the screens' request tags: each a distinct String.
 */
public class zl {
    /** Glide memory cache size in bytes: an eighth of the heap. */
    public static final int b = (int) (Runtime.getRuntime().maxMemory() / 8);

    /**
     * These are compile-time constants, so Java copies each value into the classes that use it;
     * after a value changes, those classes must be recompiled to see the new text.
     */
    public static final String c = "zl_c";
    public static final String d = "zl_d";
    public static final String e = "zl_e";
    public static final String f = "zl_f";
    public static final String g = "zl_g";
    public static final String h = "zl_h";
    public static final String k = "zl_k";
    public static final String l = "zl_l";
    public static final String m = "zl_m";
    public static final String o = "zl_o";
    public static final String t = "zl_t";
    public static final String u = "zl_u";
    public static final String v = "zl_v";
    public static final String w = "zl_w";
    public static final String x = "zl_x";
    public static final String y = "zl_y";
    public static final String A = "zl_A";
    public static final String B = "zl_B";
    public static final String E = "zl_E";
    public static final String F = "zl_F";
    public static final String G = "zl_G";
    public static final String H = "zl_H";
    public static final String I = "zl_I";
    public static final String J = "zl_J";
    public static final String K = "zl_K";
    public static final String L = "zl_L";
    public static final String M = "zl_M";
    public static final String N = "zl_N";
    public static final String O = "zl_O";
    public static final String Q = "zl_Q";
    public static final String R = "zl_R";
    public static final String S = "zl_S";
    public static final String T = "zl_T";
    public static final String U = "zl_U";
    public static final String V = "zl_V";
}
