/*
 * Wraps HttpURLConnection for the API classes. postSync sends a JSON body and maps every outcome,
 * including HTTP errors, malformed replies and exceptions, to an AppApiResponse instead of
 * throwing, so callers only inspect resultCode. downloadImagesByUrl streams a file to disk on its
 * own thread and reports on the main thread. readAll is the shared UTF-8 reader.
 */
package brivario.project.rentalhouse.app.appapi;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP helper of the API classes: posts the parameters as one JSON object and reads the
 * backend's {"resultCode", "content", "message"} answer. Synchronous; call it off the UI thread.
 */
public class XUtilsService {
    private static XUtilsService instance;

    public interface DownloadCallback {
        void onDone(AppApi.AppApiResponse response);
    }

    /**
     * Creates the one shared instance lazily under the class lock, so concurrent first calls still
     * get the same object.
     */
    public static synchronized XUtilsService getInstance() {
        if (instance == null) {
            instance = new XUtilsService();
        }
        return instance;
    }

    public AppApi.AppApiResponse postSync(String url, Map<String, Object> params) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Null parameter values are sent as JSON null rather than dropped.
                    body.put(entry.getKey(), entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                }
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take up to 10 seconds and each read up to 20 before the call falls
            // into the generic error answer.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Closing the body stream finishes the upload before the response code is read.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Codes below 400 are parsed as the answer. For 400 and above, the answer is ERROR
            // with the numeric code in its message, e.g. for a 500 reply.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : readAll(in);
            if (code >= 400) {
                return new AppApi.AppApiResponse("ERROR", null, "服务器错误(" + code + ")");
            }
            // An empty or non-JSON body throws here and ends in the network-failure answer.
            JSONObject json = new JSONObject(text);
            Object content = json.opt("content");
            // A missing resultCode counts as ERROR. Content that is an object or array comes back
            // as its JSON text, and JSON null or an absent key as null.
            return new AppApi.AppApiResponse(json.optString("resultCode", "ERROR"),
                    content == null || content == JSONObject.NULL ? null : content.toString(),
                    json.optString("message", ""));
        } catch (Exception e) {
            return new AppApi.AppApiResponse("ERROR", null, "网络连接失败，请稍后重试");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Downloads url into the file localPath on a new thread, then calls back on the main thread
     * with "SUCCESS" (content: the path) or "ERROR".
     */
    public void downloadImagesByUrl(String localPath, String url, DownloadCallback callback) {
        new Thread(() -> {
            AppApi.AppApiResponse response;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                // Any status other than 200 becomes an exception, so it takes the same ERROR path
                // as network failures.
                if (conn.getResponseCode() != 200) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                File file = new File(localPath);
                // Creates missing parent folders; an existing file at localPath is overwritten.
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] chunk = new byte[8192];
                    int n;
                    while ((n = in.read(chunk)) != -1) {
                        out.write(chunk, 0, n);
                    }
                }
                response = new AppApi.AppApiResponse("SUCCESS", localPath, "");
            } catch (Exception e) {
                response = new AppApi.AppApiResponse("ERROR", null, "图片下载失败");
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            AppApi.AppApiResponse result = response;
            // The callback runs once, on the main thread, with either the path or the error
            // answer.
            new Handler(Looper.getMainLooper()).post(() -> callback.onDone(result));
        }).start();
    }

    /**
     * Reads the stream to its end in 8 KB chunks, closes it and decodes the bytes as UTF-8.
     */
    static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
