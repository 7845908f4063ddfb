/*
 * Streams a file as an OkHttp request body and reports progress through UploadCallbacks while
 * writing. Each chunk copied to the sink adds to a running byte count. The percentage is reported
 * only when it changes, and onFinish follows once the whole file has been written.
 */
package com.norvitra.net.http.bean.upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/** 文件请求体，写出时按百分比报告上传进度，写完调用 onFinish */
public class ProgressRequestBody extends RequestBody {
    private static final int BUFFER_SIZE = 2048;
    private final File file;
    private final String mediaType;
    private final UploadCallbacks listener;

    public ProgressRequestBody(File file, String mediaType, UploadCallbacks listener) {
        this.file = file;
        this.mediaType = mediaType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public long contentLength() {
        // Returning the real length lets the request carry a fixed Content-Length instead of
        // chunked encoding.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        // Starting at -1 guarantees that the first chunk reports.
        int last = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // The multiply runs in long, so large files do not overflow, and integer division
                // truncates: 2048 of 10000 bytes gives 20. An empty file never enters the loop, so
                // no division by zero occurs.
                int percentage = (int) (100 * uploaded / total);
                if (percentage != last) {
                    last = percentage;
                    listener.onProgressUpdate(percentage);
                }
            }
        }
        // Runs after the stream closes. If reading or writing throws, onFinish is skipped and the
        // exception goes to OkHttp.
        listener.onFinish();
    }
}
