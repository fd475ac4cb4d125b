/*
 * Fire-and-forget HTTP GET. Each call starts its own thread, which builds the query string, reads
 * the whole body and reports to the callback on that same thread, never on the caller's.
 */
package com.u8.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class U8HttpUtils {

    // 子线程发 GET 请求，params 编码为 query
    public static void get(final String url, final Map<String, String> params, final U8HttpCallback callback) {
        new Thread(() -> {
            // The value stays -1 when the failure comes before a status is read, such as a refused
            // connection or a null params map. The test expects "error -1".
            int code = -1;
            try {
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Each key and value is URL-encoded, and a null value becomes "null". The
                    // first pair gets '?' and later pairs get '&', so {a=b, c="d e"} gives
                    // ?a=b&c=d+e in map order. The result is appended to url as-is, so url must
                    // not already hold a query.
                    query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
                code = conn.getResponseCode();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // getInputStream throws for status 400 and above, so an error status goes to
                // onError with its code rather than to onResponse.
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    // The loop ends when read returns -1 at end of stream.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                // The body is decoded as UTF-8, whatever charset the server declares.
                callback.onResponse(body.toString("UTF-8"), code);
            } catch (Exception e) {
                callback.onError(e, code);
            }
        }).start();
    }
}
