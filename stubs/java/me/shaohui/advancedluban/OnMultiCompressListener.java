package me.shaohui.advancedluban;

import java.io.File;
import java.util.List;

/**
 * Stand-in for AdvancedLuban's OnMultiCompressListener (me.shaohui.advancedluban): the result of
 * compressing several pictures, in their order, on the main thread.
 */
public interface OnMultiCompressListener {
    void onStart();

    void onSuccess(List<File> fileList);

    void onError(Throwable e);
}
