/*
 * Stores and reads string values by key in one private preferences file; a key that was never
 * saved reads back as an empty string.
 */
package miterio.drsoncall.com.drsoncalls.Helper;

import android.content.Context;

public class SharedPreferencesHandler {

    public static final String CLINIC_ID = "1";
    public static final String CLINIC_ADDRESS = "clinic_address";
    /**
     * LoginActivity writes this after sign-in and AddReportActivity reads it for uploads.
     */
    public static final String KEY_USER_ID = "user_id";

    private static final String PREFS_NAME = "drsoncall";

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk in the background, but a following getString already sees the new
        // value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

}
