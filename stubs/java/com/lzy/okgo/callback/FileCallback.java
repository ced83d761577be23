// Stand-in for OkGo (com.lzy.okgo, not served by Maven Central): saves the answer into destFileDir/
// destFileName (the last path segment of the url when no name is given), reporting downloadProgress
// on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            name = response.request().url().pathSegments().isEmpty() ? "download"
                    : response.request().url().pathSegments().get(response.request().url().pathSegments().size() - 1);
        }
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        final Progress progress = new Progress();
        progress.tag = url;
        progress.url = url;
        progress.folder = dir.getPath();
        progress.fileName = name;
        progress.filePath = file.getPath();
        progress.totalSize = response.body().contentLength();
        progress.status = Progress.LOADING;
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                progress.fraction = progress.totalSize > 0 ? (float) progress.currentSize / progress.totalSize : 0;
                final Progress snapshot = progress.copy();
                OkGo.runOnMain(() -> downloadProgress(snapshot));
            }
        }
        progress.status = Progress.FINISH;
        progress.fraction = 1f;
        final Progress done = progress.copy();
        OkGo.runOnMain(() -> downloadProgress(done));
        return file;
    }
}
