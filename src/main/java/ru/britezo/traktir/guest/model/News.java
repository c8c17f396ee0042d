/*
 * Holds one news item from the server; image and url fall back to null, not an empty string, so
 * callers can test for their absence.
 */
package ru.britezo.traktir.guest.model;

import org.json.JSONObject;

/** A news item or a promotion (type 0 or 1). */
public class News {

    public long id;
    public int type;
    public String title;
    public String description;
    public String image;
    public String url;

    public News(JSONObject json) {
        id = json.optLong("id");
        type = json.optInt("type");
        title = json.optString("title");
        description = json.optString("description");
        image = json.optString("image", null);
        url = json.optString("url", null);
    }
}
