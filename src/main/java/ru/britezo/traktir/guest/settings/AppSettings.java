/*
 * Compile-time defaults for the server address, the local-server flag, the brand login and
 * password, and whether the profile feature is on.
 */
package ru.britezo.traktir.guest.settings;

public class AppSettings {

    /**
     * Значения сервера и бренда по умолчанию.
     */
    public static final boolean IS_PROFILE_ENABLED = true;
    public static final String SERVER_URL = "guestbrand.example";
    public static final boolean IS_LOCAL_SERVER = false;
    public static final String BRAND_NAME = "guestbrand";
    public static final String BRAND_PASS = "BRAND_PASSWORD_PLACEHOLDER";

}
