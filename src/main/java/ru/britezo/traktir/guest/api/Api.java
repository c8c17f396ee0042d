/*
 * Talks to the brand's HTTP server. open builds the URL from the stored server, brand name and
 * password, request optionally writes a JSON body and returns the response text, and read checks
 * the status and drains the body. The public calls parse that text with org.json into model
 * objects and all of them block, so callers hand them to inBackground, which runs them on a new
 * thread and delivers the result, or null after any exception, on the main thread.
 */
package ru.britezo.traktir.guest.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.britezo.traktir.guest.model.Data;
import ru.britezo.traktir.guest.model.Order;
import ru.britezo.traktir.guest.model.OrderItem;
import ru.britezo.traktir.guest.settings.Preferences;

/**
 * The brand's server: http://<server>/<path>?brand=..&password=.. from Preferences. Every call
 * blocks, so it runs through inBackground().
 */
public class Api {

    /** Gets the result of background work on the main thread; null when the work failed. */
    public interface Callback<T> {
        void done(T result);
    }

    private static final String TAG = "Api";
    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Read on every request, so settings saved on the About screen apply to the next call.
     */
    private final Preferences preferences;

    public Api(Context context) {
        preferences = new Preferences(context);
    }

    /** Runs the work on a new thread and hands its result, or null on any error, to the main thread. */
    public static <T> void inBackground(final Callable<T> work, final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T result = null;
            try {
                result = work.call();
            } catch (Exception e) {
                Log.w(TAG, "request failed", e);
            }
            // The posted lambda needs an effectively final copy of result.
            final T done = result;
            // Posting to the main looper lets the callback touch views.
            main.post(() -> callback.done(done));
        }).start();
    }

    public Data loadData() throws Exception {
        // A missing list in the answer makes the Data constructor throw, which inBackground
        // reports as null.
        return new Data(new JSONObject(request("GET", "/data", null)));
    }

    /** Sends the order and returns the id the server gave it. */
    public long sendOrder(Order order) throws Exception {
        // The posted JSON carries restaurantId, delivery and the items; an answer without an id
        // makes getLong throw.
        return new JSONObject(request("POST", "/orders", order.toJson().toString())).getLong("id");
    }

    public List<OrderItem> getOrderItems(long orderId) throws Exception {
        JSONArray array = new JSONObject(request("GET", "/orders/" + orderId, null)).getJSONArray("items");
        List<OrderItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(new OrderItem(array.getJSONObject(i)));
        }
        return items;
    }

    /** Sends a review of a product, a restaurant or an order ("product", "restaurant", "order"). */
    public long sendReview(String type, long id, String text) throws Exception {
        JSONObject review = new JSONObject().put("type", type).put("id", id).put("text", text);
        return new JSONObject(request("POST", "/reviews", review.toString())).getLong("id");
    }

    public Bitmap loadImage(String path) throws IOException {
        byte[] bytes = read(open("GET", path));
        // decodeByteArray returns null when the bytes aren't an image, and the callback then gets
        // null too.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private String request(String method, String path, String body) throws IOException {
        HttpURLConnection connection = open(method, path);
        // GET calls pass null and send no body; setDoOutput has to be set before getOutputStream.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The body is written and the stream closed before read asks for the response code,
            // which completes the exchange.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(read(connection), StandardCharsets.UTF_8);
    }

    private HttpURLConnection open(String method, String path) throws IOException {
        String url = Uri.parse("http://" + preferences.getServer() + path).buildUpon()
                .appendQueryParameter("brand", preferences.getBrandName())
                .appendQueryParameter("password", preferences.getBrandPassword())
                .build().toString();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        return connection;
    }

    private static byte[] read(HttpURLConnection connection) throws IOException {
        try {
            // Any status outside 200–299 fails: 404 / 100 = 4 throws, while 204 / 100 = 2 passes
            // with an empty body.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(connection.getURL() + ": HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the body in 8 KB chunks until the stream ends.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            // Disconnects in every case, after an error status too.
            connection.disconnect();
        }
    }
}
