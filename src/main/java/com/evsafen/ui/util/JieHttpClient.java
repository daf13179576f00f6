/*
 * Splits each request into one of two callbacks. A 2xx status gives the body as a UTF-8 string to
 * onSuccess. Any other status gives "HTTP <code>" to onFailure, and an exception gives its
 * toString to onFailure.
 */
package com.evsafen.ui.util;

import android.os.Handler;
import android.os.Looper;

import com.evsafen.ui.handler.JieResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JieHttpClient {

    /**
     * Reads the URL on a new thread; the answer reaches the response on the main thread.
     */
    public static void get(final String url, final JieResponse response) {
        // Bound to the main looper before the thread starts, so callbacks may touch views
        // whichever thread called get.
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String message;

                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int code = connection.getResponseCode();
                    message = "HTTP " + code;

                    // Any other status leaves body null, which sends "HTTP <code>", e.g. "HTTP
                    // 404", to onFailure.
                    if ((code >= 200) && (code < 300)) {
                        InputStream input = connection.getInputStream();
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];

                        for (int n = input.read(buffer); n >= 0; n = input.read(buffer)) {
                            output.write(buffer, 0, n);
                        }

                        input.close();
                        // Decoding once, after all reads, keeps intact a multi-byte character that
                        // spans two reads.
                        body = output.toString("UTF-8");
                    }

                    connection.disconnect();
                } catch (Exception e) {
                    // An exception before body is set keeps it null, so the exception's text
                    // becomes the failure message.
                    message = e.toString();
                }

                final String data = body;
                final String failure = message;

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            response.onSuccess(data);
                        } else {
                            response.onFailure(failure);
                        }
                    }
                });
            }
        }).start();
    }

}
