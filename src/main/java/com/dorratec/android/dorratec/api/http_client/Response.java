/*
 * Wraps one HTTP answer: status code, headers and message are fixed public fields, while the body
 * stream is read at most once by content(), which caches the decoded text for every later call.
 */
package com.dorratec.android.dorratec.api.http_client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * The answer to a {@link Request}: status code, headers, message and the body, read once.
 */
public class Response {
    public final int code;
    public final Map<String, List<String>> headers;
    public final String message;
    private InputStream data;
    private String content;

    public Response(int code, Map<String, List<String>> headers, InputStream data, String message) {
        this.code = code;
        this.headers = headers;
        this.data = data;
        this.message = message;
    }

    public boolean isSuccessful() {
        // Integer division keeps only the hundreds digit: 204 gives 2 and passes, while 302 gives
        // 3 and fails.
        return code / 100 == 2;
    }

    /**
     * @return the body as UTF-8 text ("" when there is none).
     */
    public synchronized String content() throws IOException {
        if (content == null) {
            if (data == null) {
                content = "";
            } else {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                try {
                    while ((len = data.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // The stream is closed and dropped even when a read throws, so after such a
                    // failure a later call finds no stream and returns an empty string.
                    data.close();
                    data = null;
                }
                content = out.toString("UTF-8");
            }
        }
        return content;
    }
}
