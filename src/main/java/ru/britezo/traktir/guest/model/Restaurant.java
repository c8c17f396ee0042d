/*
 * Parses one restaurant from the server's JSON; image falls back to null so no picture is loaded,
 * and a missing cuisines array leaves the list empty while each present element is read with
 * optString.
 */
package ru.britezo.traktir.guest.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A restaurant of the brand. */
public class Restaurant {

    public long id;
    public String name;
    public String description;
    public String address;
    public String image;
    public final List<String> cuisines = new ArrayList<>();

    public Restaurant(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
        description = json.optString("description");
        address = json.optString("address");
        image = json.optString("image", null);
        JSONArray array = json.optJSONArray("cuisines");
        for (int i = 0; array != null && i < array.length(); i++) {
            cuisines.add(array.optString(i));
        }
    }
}
