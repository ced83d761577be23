package com.trecyclerview.adapter;

/**
 * Stand-in for TRecyclerView's adapter type list (com.trecyclerview.adapter, obfuscated name a):
 * the app only creates one and drops it, so it holds nothing.
 */
public class a {
}
