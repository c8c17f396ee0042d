/*
 * Keeps the guest's order as one static instance, current, shared by every screen: add merges a
 * product into an existing line by id, remove and clear drop lines, and each of them calls the
 * single listener afterwards. count and sum are recomputed from the lines on every call, and
 * toJson builds the body that Api.sendOrder posts.
 */
package ru.britezo.traktir.guest.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The order the guest is building, kept in memory until it is sent. */
public class Order {

    public interface OnChangeListener {
        void onOrderChanged(Order order);
    }

    /**
     * Final and static, so the one order lives as long as the process.
     */
    public static final Order current = new Order();

    public final List<OrderItem> items = new ArrayList<>();
    public long restaurantId;
    public boolean delivery;
    /** The id the server gave the last order sent, 0 before any. */
    public long lastSentId;
    /**
     * One listener at a time; setting another replaces the previous one.
     */
    public OnChangeListener listener;

    public void add(Product product) {
        OrderItem line = null;
        for (OrderItem item : items) {
            if (item.productId == product.id) {
                line = item;
            }
        }
        if (line == null) {
            line = new OrderItem(product);
            items.add(line);
        }
        // A new line starts at count 0, so the first add leaves it at 1.
        line.count++;
        changed();
    }

    public void remove(int position) {
        items.remove(position);
        changed();
    }

    public void clear() {
        items.clear();
        changed();
    }

    public int count() {
        int count = 0;
        for (OrderItem item : items) {
            count += item.count;
        }
        return count;
    }

    public double sum() {
        double sum = 0;
        for (OrderItem item : items) {
            // Example: two of 150 and one of 90 give count() 3 and sum() 390.
            sum += item.price * item.count;
        }
        return sum;
    }

    public JSONObject toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (OrderItem item : items) {
            array.put(item.toJson());
        }
        return new JSONObject().put("restaurantId", restaurantId).put("delivery", delivery).put("items", array);
    }

    private void changed() {
        if (listener != null) {
            listener.onOrderChanged(this);
        }
    }
}
