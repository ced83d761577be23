/*
 * Column types whose constant names uf writes verbatim into its ADD COLUMN statements.
 */
package com.bytedance.bdtracker;

/**
 * SQLite column types.
 */
public enum ye {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
