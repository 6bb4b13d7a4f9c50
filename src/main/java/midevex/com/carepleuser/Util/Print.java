package midevex.com.carepleuser.Util;

import android.util.Log;

import midevex.com.carepleuser.BuildConfig;

/**
 * Logging that is on only when BuildConfig.PRINT_LOG is set. The level follows android.util.Log's
 * priorities (Log.VERBOSE 2 ... Log.ERROR 6); lower numbers log as verbose, higher as error.
 */
public class Print {
    private static final String TAG = "Careple";

    public static void log(int level, String... messages) {
        if (!BuildConfig.PRINT_LOG) {
            return;
        }
        for (String message : messages) {
            Log.println(Math.min(Math.max(level, Log.VERBOSE), Log.ERROR), TAG, String.valueOf(message));
        }
    }
}
