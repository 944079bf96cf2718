/*
 * Streams an OkHttp response body into a file in 8 KB chunks and reports progress through an
 * optional callback.
 */
package com.solmelio.gansu.common.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class FileDownloader {

    public interface Callbacks {
        interface DownloadCallback {
            void onProgress(long current, long total, boolean done);
        }
    }

    /** 写入失败时删除文件 */
    public static void save(ResponseBody body, File file, Callbacks.DownloadCallback callback) throws IOException {
        // contentLength is -1 when the length isn't known, and that value is passed on as total
        // unchanged.
        long total = body.contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            // Each chunk fires onProgress with done false; a 3-byte body read in one chunk gives
            // (3, 3, false).
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                current += read;
                if (callback != null) {
                    callback.onProgress(current, total, false);
                }
            }
        } catch (IOException e) {
            // Removes the partly written file so no truncated copy is left, then rethrows so the
            // caller can report the failure.
            file.delete();
            throw e;
        }
        // Runs only after both streams are closed, so done true means the whole file is on disk;
        // the 3-byte case ends with (3, 3, true).
        if (callback != null) {
            callback.onProgress(current, total, true);
        }
    }
}
