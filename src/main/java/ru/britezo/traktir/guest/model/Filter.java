package ru.britezo.traktir.guest.model;

import org.json.JSONObject;

/** A mark that products carry and the menu filters by, such as "vegetarian". */
public class Filter {

    public long id;
    public String name;

    public Filter(JSONObject json) {
        id = json.optLong("id");
        name = json.optString("name");
    }
}
