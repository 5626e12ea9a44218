/*
 * Does one blocking POST with HttpURLConnection. It sets timeouts and JSON headers, writes the
 * whole body, checks the status and reads the reply as UTF-8 text. Every failure path returns null
 * instead of throwing, so callers only need a null check. Being blocking network I/O, it must run
 * off the Android main thread.
 */
package cn.org.bjca.anysign.core.ocr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a JSON request to the OCR service and returns the response body, or null when the address
 * is missing, the connection fails or the status is not 2xx.
 */
public class BJCAAnySignHttpUtil {

    /**
     * Up to 10 s to connect and 15 s between reads; a server slower than that yields null.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 15000;

    public static String post(String url, String json) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");

            // A null json posts an empty body. The body is encoded first so that its exact byte
            // length can be declared for fixed-length streaming.
            byte[] body = (json == null ? "" : json).getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }

            // Any status outside 200 to 299, including an unfollowed redirect, returns null
            // without reading an error body.
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                // Copies the reply in 4 KB chunks until end of stream; an empty reply gives an
                // empty string, not null.
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
