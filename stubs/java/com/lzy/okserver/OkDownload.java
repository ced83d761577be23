// Stand-in for OkServer (com.lzy.okserver, not served by Maven Central): the running download tasks,
// one per tag.
package com.lzy.okserver;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.util.HashMap;
import java.util.Map;

public class OkDownload {

    private static final Map<String, DownloadTask> TASKS = new HashMap<>();

    public static synchronized DownloadTask request(String tag, GetRequest<?> request) {
        DownloadTask task = TASKS.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request.getUrl());
            TASKS.put(tag, task);
        }
        return task;
    }

    /**
     * The task of a saved record, created again from the record when none runs.
     */
    public static synchronized DownloadTask restore(Progress progress) {
        if (progress == null) {
            return null;
        }
        DownloadTask task = TASKS.get(progress.tag);
        if (task == null) {
            task = new DownloadTask(progress);
            TASKS.put(progress.tag, task);
        }
        return task;
    }
}
