/*
 * One deferred download step, run by calling execute.
 */
package com.bytedance.bdtracker;

/**
 * A download step that runs once the network check lets it.
 */
public interface DownloadAction {

    void execute();
}
