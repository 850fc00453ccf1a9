package com.androidnetworking.internal;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Fast Android Networking's request queue: {@link #addRequest} sends the request as a
 * form-encoded POST over HTTP off the main thread and answers its listener on the main thread.
 */
public class ANRequestQueue {
    private static final ANRequestQueue INSTANCE = new ANRequestQueue();
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ANRequestQueue getInstance() {
        return INSTANCE;
    }

    public void addRequest(ANRequest<?> request) {
        executor.execute(() -> {
            try {
                String body = post(request);
                mainHandler.post(() -> request.mStringRequestListener.onResponse(body));
            } catch (ANError error) {
                mainHandler.post(() -> request.mStringRequestListener.onError(error));
            }
        });
    }

    private static String post(ANRequest<?> request) throws ANError {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : request.params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // A status of 400 or more becomes an ANError whose message only names the code and
            // URL, and the body of that answer is never read; the library's own error keeps the
            // status code and the error body for the listener.
            if (code >= 400) {
                throw new ANError("HTTP " + code + " from " + request.url, null);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (ANError error) {
            throw error;
        } catch (Exception e) {
            throw new ANError("" + e.getMessage(), e);
        }
    }
}
