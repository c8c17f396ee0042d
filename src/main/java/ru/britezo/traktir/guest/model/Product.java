/*
 * Parses one menu dish from the server's JSON; absent fields get org.json's opt defaults, so price
 * becomes 0, delivery false, image null and filters empty, and filters holds the ids of the marks
 * the dish carries.
 */
package ru.britezo.traktir.guest.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A dish of the menu. */
public class Product {

    public long id;
    public long groupId;
    public String name;
    public String description;
    public double price;
    public String image;
    public final List<Long> filters = new ArrayList<>();
    public boolean delivery;

    public Product(JSONObject json) {
        id = json.optLong("id");
        groupId = json.optLong("groupId");
        name = json.optString("name");
        description = json.optString("description");
        price = json.optDouble("price", 0);
        image = json.optString("image", null);
        delivery = json.optBoolean("delivery");
        JSONArray array = json.optJSONArray("filters");
        for (int i = 0; array != null && i < array.length(); i++) {
            filters.add(array.optLong(i));
        }
    }
}
