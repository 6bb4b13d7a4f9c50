/*
 * Reads, writes and removes string values in the app-private preferences file "pref". Every method
 * here opens that file by name, so all callers share one store.
 */
package midevex.com.carepleuser.Util;

import android.content.Context;
import android.content.SharedPreferences;

public class CarepleSharedPreferences {

    public static String getPreferences(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        // A missing key yields "", which callers such as getDeviceUUID treat as unset.
        return prefs.getString(key, "");
    }

    public static void savePreferences(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // apply updates memory at once and writes to disk in the background, so a read right after
        // this already sees the value.
        editor.apply();
    }

    public static void removePreferences(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static void removeAllPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }
}
