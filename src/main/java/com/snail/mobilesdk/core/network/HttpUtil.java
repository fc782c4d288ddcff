/*
 * Each sync method opens a connection with open, writes any body, and reads the answer through
 * readAnswer, which throws for a status outside 2xx and disconnects; download makes the same check
 * but streams into a file. Each async overload wraps its sync twin in a Request and passes it to
 * async, which turns the result or a thrown error into one listener call. copy moves the bytes for
 * bodies, uploads and downloads alike.
 */
package com.snail.mobilesdk.core.network;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's HTTP requests over HttpURLConnection. Each request has a sync form, which returns the
 * answer or throws on the calling thread, and an async form, which runs on a new worker thread and
 * calls the listener from that thread.
 */
public class HttpUtil {

    /**
     * In milliseconds, used for both the connect and the read timeout of every connection.
     */
    public static final int TIMEOUT = 15000;

    public interface HttpCallbackListener {
        void onSuccess(String result);

        void onFailure(String errorMsg, Throwable tr);
    }

    /**
     * Lets async run any sync form without knowing its arguments; a thrown exception becomes
     * onFailure.
     */
    private interface Request {
        String run() throws Exception;
    }

    /** GET: the answer as UTF-8 text. */
    public static String get(String url) throws IOException {
        HttpURLConnection conn = open(url, "GET");
        return new String(readAnswer(conn), "UTF-8");
    }

    public static void get(final String url, HttpCallbackListener listener) {
        async(new Request() {
            public String run() throws Exception {
                return get(url);
            }
        }, listener);
    }

    /** GET into a file; returns the file's path. */
    public static String download(String url, File target) throws IOException {
        return download(url, target, (ProgressListener) null);
    }

    /** Hears a download's bytes received so far and its whole length (-1 when the server does not say). */
    public interface ProgressListener {
        void onProgress(long received, long length);
    }

    /** GET into a file, telling progress (may be null) after each block; returns the file's path. */
    public static String download(String url, File target, ProgressListener progress) throws IOException {
        HttpURLConnection conn = open(url, "GET");
        // Checked before the target is opened, so an error status creates no file.
        check(conn);
        File parent = target.getParentFile();
        // Missing parent folders are made first so the stream below can create the target; a
        // failure shows up when that stream is opened.
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            // getContentLength gives -1 when the server sends no length, and that value reaches
            // the listener unchanged.
            copy(in, out, progress, conn.getContentLength());
        } finally {
            conn.disconnect();
        }
        return target.getPath();
    }

    public static void download(final String url, final File target, HttpCallbackListener listener) {
        async(new Request() {
            public String run() throws Exception {
                return download(url, target);
            }
        }, listener);
    }

    /** POST of a text body, such as JSON or a form, with its content type. */
    public static String post(String url, String body, String contentType) throws IOException {
        HttpURLConnection conn = open(url, "POST");
        conn.setDoOutput(true);
        // The charset is appended to the given type, e.g. application/json becomes
        // application/json; charset=UTF-8, matching the UTF-8 bytes written below.
        conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        return new String(readAnswer(conn), "UTF-8");
    }

    public static void post(final String url, final String body, final String contentType,
                            HttpCallbackListener listener) {
        async(new Request() {
            public String run() throws Exception {
                return post(url, body, contentType);
            }
        }, listener);
    }

    /** Multipart POST of text fields (may be null) and one file under fileField. */
    public static String upload(String url, Map<String, String> fields, String fileField, File file)
            throws IOException {
        // A random UUID as boundary makes it unlikely to appear inside a field value or the file's
        // bytes.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = open(url, "POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // One part per field: the boundary line, Content-Disposition with the field
                    // name, a blank line, then the value.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                            + field.getKey() + "\"\r\n\r\n" + field.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            // The file part carries the file's own name and sends its content as raw bytes.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
                    + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            try (InputStream in = new FileInputStream(file)) {
                copy(in, out);
            }
            // The boundary followed by -- closes the last part.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        return new String(readAnswer(conn), "UTF-8");
    }

    public static void upload(final String url, final Map<String, String> fields, final String fileField,
                              final File file, HttpCallbackListener listener) {
        async(new Request() {
            public String run() throws Exception {
                return upload(url, fields, fileField, file);
            }
        }, listener);
    }

    /**
     * Each call starts a new thread named HttpUtil; the listener, which may be null, is called on
     * that thread, so a listener touching views has to move to the UI thread itself.
     */
    private static void async(final Request request, final HttpCallbackListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                try {
                    result = request.run();
                } catch (Throwable tr) {
                    if (listener != null) {
                        // String.valueOf gives "null" for an exception with no message.
                        listener.onFailure(String.valueOf(tr.getMessage()), tr);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        }, "HttpUtil").start();
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    /** Throws for an answer outside 2xx. */
    private static void check(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Disconnects before throwing because callers call check outside the try blocks whose
        // finally would disconnect.
        if (code < 200 || code >= 300) {
            conn.disconnect();
            throw new IOException("HTTP " + code + " " + conn.getURL());
        }
    }

    /**
     * The whole answer is held in memory, and the connection is closed whether or not reading
     * succeeds.
     */
    private static byte[] readAnswer(HttpURLConnection conn) throws IOException {
        check(conn);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        copy(in, out, null, -1);
    }

    /**
     * progress is called after each read with the running total; e.g. a 20000-byte body read in
     * full 8192-byte blocks reports 8192, 16384, then 20000.
     */
    private static void copy(InputStream in, OutputStream out, ProgressListener progress, long length)
            throws IOException {
        byte[] buffer = new byte[8192];
        long received = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            received += n;
            if (progress != null) {
                progress.onProgress(received, length);
            }
        }
    }
}
