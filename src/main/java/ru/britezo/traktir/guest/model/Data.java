/*
 * Parses the whole /data answer into five lists, one per JSON array, each object through its model
 * class's constructor, and offers linear look-ups by id. The loaded instance is kept in the static
 * current, which MainActivity sets and the screens read.
 */
package ru.britezo.traktir.guest.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The brand's data as the server sends it, with look-ups by id. */
public class Data {

    /** The data last loaded, shared by every screen. */
    public static Data current;

    public final List<Restaurant> restaurants;
    public final List<ProductGroup> groups;
    public final List<Filter> filters;
    public final List<Product> products;
    public final List<News> news;

    /**
     * All five arrays must be present: getJSONArray throws JSONException otherwise and the whole
     * load fails.
     */
    public Data(JSONObject json) throws JSONException {
        restaurants = read(json, "restaurants", Restaurant::new);
        groups = read(json, "groups", ProductGroup::new);
        filters = read(json, "filters", Filter::new);
        products = read(json, "products", Product::new);
        news = read(json, "news", News::new);
    }

    private interface Reader<T> {
        T read(JSONObject json);
    }

    /**
     * Keeps the array's order, which the options menu relies on for its item ids.
     */
    private static <T> List<T> read(JSONObject json, String name, Reader<T> reader) throws JSONException {
        JSONArray array = json.getJSONArray(name);
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(reader.read(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Linear scan returning the first match, or null when no item has the id.
     */
    public Restaurant getRestaurant(long id) {
        for (Restaurant restaurant : restaurants) {
            if (restaurant.id == id) {
                return restaurant;
            }
        }
        return null;
    }

    public Product getProduct(long id) {
        for (Product product : products) {
            if (product.id == id) {
                return product;
            }
        }
        return null;
    }

    public News getNews(long id) {
        for (News item : news) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }
}
