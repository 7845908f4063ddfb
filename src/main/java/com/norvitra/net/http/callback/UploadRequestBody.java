/*
 * Wraps another RequestBody so each chunk OkHttp writes is counted and the running total goes to
 * UploadCallback.onLoading with the fixed key and size; type and length come from the wrapped
 * body.
 */
package com.norvitra.net.http.callback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** 包装一个 RequestBody，写出时把已写字节数报告给 UploadCallback.onLoading */
public class UploadRequestBody extends RequestBody {
    private final int size;
    private final String key;
    private final RequestBody body;
    private final UploadCallback callback;

    public UploadRequestBody(int size, String key, RequestBody body, UploadCallback callback) {
        this.size = size;
        this.key = key;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; a wrapped body of unknown length reports -1, and that -1 is
        // passed on as total.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted only after the delegate write returns, so bytes from a failed write are
                // not reported.
                written += byteCount;
                if (callback != null) callback.onLoading(key, size, total, written);
            }
        });
        body.writeTo(counting);
        // Without this flush, bytes still held in the counting buffer would reach neither sink nor
        // the callback.
        counting.flush();
    }
}
