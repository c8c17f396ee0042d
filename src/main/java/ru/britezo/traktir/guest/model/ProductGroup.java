package ru.britezo.traktir.guest.model;

import org.json.JSONObject;

/** A group of the menu, such as soups or desserts. */
public class ProductGroup {

    public long id;
    public String name;

    public ProductGroup(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
    }
}
