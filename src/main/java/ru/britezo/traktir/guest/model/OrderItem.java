/*
 * Holds one order line, built either from a menu product with count 0 for Order.add to raise, or
 * from a line of a sent order in the server's JSON; toJson writes the same four keys the JSON
 * constructor reads.
 */
package ru.britezo.traktir.guest.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A line of an order: a product and how many of it. */
public class OrderItem {

    public long productId;
    public String name;
    public double price;
    public int count;

    public OrderItem(Product product) {
        productId = product.id;
        name = product.name;
        price = product.price;
    }

    public OrderItem(JSONObject json) {
        productId = json.optLong("productId");
        name = json.optString("name");
        price = json.optDouble("price", 0);
        count = json.optInt("count");
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("productId", productId).put("name", name).put("price", price).put("count", count);
    }
}
