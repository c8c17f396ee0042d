/*
 * Wraps the private SharedPreferences file "guest". The server, brand name, brand password and
 * local-server flag fall back to AppSettings values until save writes all four at once, and the
 * favourites are kept as a set of product ids written as strings. Api reads the server values on
 * every request, AboutFragment shows and saves them, and isFavorite and toggleFavorite share
 * getFavorites.
 */
package ru.britezo.traktir.guest.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The guest's settings, with AppSettings' values until the About screen saves others, and the
 * favourite products.
 */
public class Preferences {

    private static final String SERVER = "server";
    private static final String LOCAL_SERVER = "localServer";
    private static final String BRAND_NAME = "brandName";
    private static final String BRAND_PASS = "brandPass";
    private static final String FAVORITES = "favorites";

    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("guest", Context.MODE_PRIVATE);
    }

    public String getServer() {
        return preferences.getString(SERVER, AppSettings.SERVER_URL);
    }

    public boolean isLocalServer() {
        return preferences.getBoolean(LOCAL_SERVER, AppSettings.IS_LOCAL_SERVER);
    }

    public String getBrandName() {
        return preferences.getString(BRAND_NAME, AppSettings.BRAND_NAME);
    }

    public String getBrandPassword() {
        return preferences.getString(BRAND_PASS, AppSettings.BRAND_PASS);
    }

    /**
     * apply writes to disk in the background, yet later reads of the same file already see the new
     * values.
     */
    public void save(boolean localServer, String server, String brandName, String brandPassword) {
        preferences.edit()
                .putBoolean(LOCAL_SERVER, localServer)
                .putString(SERVER, server)
                .putString(BRAND_NAME, brandName)
                .putString(BRAND_PASS, brandPassword)
                .apply();
    }

    public boolean isFavorite(long productId) {
        // Ids are stored as decimal strings, so 42 is looked up as "42".
        return getFavorites().contains(String.valueOf(productId));
    }

    /** Adds the product to the favourites, or takes it out; returns whether it is one now. */
    public boolean toggleFavorite(long productId) {
        // The set from getStringSet must not be modified, so the change is made on a copy and
        // stored whole.
        Set<String> favorites = new HashSet<>(getFavorites());
        String id = String.valueOf(productId);
        // remove returns true when the id was there: a favourite is taken out and false returned;
        // otherwise it is added and true returned.
        boolean favorite = !favorites.remove(id);
        if (favorite) {
            favorites.add(id);
        }
        preferences.edit().putStringSet(FAVORITES, favorites).apply();
        return favorite;
    }

    private Set<String> getFavorites() {
        return preferences.getStringSet(FAVORITES, new HashSet<String>());
    }
}
