/*
 * Units for expressing a file size, from bytes up to gigabytes.
 */
package com.bytedance.bdtracker;

public enum FileSizeUnit {
    BYTE, KB, MB, GB
}
