package me.shaohui.advancedluban;

import java.io.File;

/**
 * Stand-in for AdvancedLuban's OnCompressListener (me.shaohui.advancedluban): the result of
 * compressing one picture, on the main thread.
 */
public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
