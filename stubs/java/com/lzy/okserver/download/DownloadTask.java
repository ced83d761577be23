// Stand-in for OkServer (com.lzy.okserver, not served by Maven Central): downloads one url into
// folder/fileName on a background thread with OkHttp, resuming a paused download with a Range
// request, and reports to its listeners on the main thread.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask {

    public final Progress progress;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private volatile Call call;

    public DownloadTask(String tag, String url) {
        progress = new Progress();
        progress.tag = tag;
        progress.url = url;
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Object extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        synchronized (listeners) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                if (listeners.get(i).tag != null && listeners.get(i).tag.equals(listener.tag)) {
                    listeners.remove(i);
                }
            }
            listeners.add(listener);
        }
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public void start() {
        if (progress.status == Progress.LOADING || progress.status == Progress.WAITING) {
            return;
        }
        if (progress.fileName == null || progress.fileName.isEmpty()) {
            String path = progress.url.replaceAll("[?#].*$", "");
            progress.fileName = path.substring(path.lastIndexOf('/') + 1);
        }
        File file = new File(progress.folder, progress.fileName);
        progress.filePath = file.getPath();
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        notify(l -> l.onStart(progress));
        Thread thread = new Thread(this::run, "download-" + progress.tag);
        thread.setDaemon(true);
        thread.start();
    }

    public void pause() {
        Call c = call;
        progress.status = Progress.PAUSE;
        if (c != null) {
            c.cancel();
        }
        notify(l -> l.onProgress(progress));
    }

    private void run() {
        File file = new File(progress.filePath);
        long start = file.exists() && progress.currentSize > 0 ? file.length() : 0;
        Request.Builder builder = new Request.Builder().url(progress.url);
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }
        call = OkGo.getOkHttpClient().newCall(builder.build());
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            boolean append = start > 0 && response.code() == 206;
            long length = response.body().contentLength();
            progress.currentSize = append ? start : 0;
            progress.totalSize = length < 0 ? -1 : progress.currentSize + length;
            progress.status = Progress.LOADING;
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                long lastReport = 0;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                    long now = System.currentTimeMillis();
                    if (now - lastReport > 200) {
                        lastReport = now;
                        notify(l -> l.onProgress(progress));
                    }
                }
            }
            progress.status = Progress.FINISH;
            progress.fraction = 1f;
            save();
            notify(l -> l.onProgress(progress));
            notify(l -> l.onFinish(file, progress));
        } catch (IOException e) {
            if (progress.status == Progress.PAUSE) {
                return;
            }
            progress.status = Progress.ERROR;
            progress.exception = e;
            notify(l -> l.onError(progress));
        } finally {
            call = null;
        }
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void notify(Event event) {
        final List<DownloadListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        OkGo.runOnMain(() -> {
            for (DownloadListener listener : copy) {
                event.send(listener);
            }
        });
    }
}
