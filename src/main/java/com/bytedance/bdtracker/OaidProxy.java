/*
 * Supplies an advertising id string from a source other than OaidManager.
 */
package com.bytedance.bdtracker;

/**
 * Another source of the device's advertising id (OAID).
 */
public interface OaidProxy {
    String getOaid();
}
