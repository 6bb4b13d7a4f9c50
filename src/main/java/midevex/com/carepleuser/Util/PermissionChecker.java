/*
 * Checks and requests the notification permissions listed in Define.PERMISSIONS_NOTIFICATION.
 * verifyNotificationPermission requests them only when checkNotificationPermission reports a
 * denial.
 */
package midevex.com.carepleuser.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionChecker {
    /**
     * Returns PERMISSION_GRANTED only when every notification permission is granted, otherwise
     * PERMISSION_DENIED.
     */
    public static int checkNotificationPermission(Context context) {
        if (checkPermissions(context, Define.PERMISSIONS_NOTIFICATION)) {
            return PackageManager.PERMISSION_GRANTED;
        }

        return PackageManager.PERMISSION_DENIED;
    }

    public static boolean verifyNotificationPermission(Context context) {
        if(checkNotificationPermission(context) != PackageManager.PERMISSION_GRANTED) {
            // The context must be an Activity or this cast throws. The answer arrives later in the
            // activity's permission callback under request code 6, and false is returned at once.
            ActivityCompat.requestPermissions(
                    (Activity)context,
                    Define.PERMISSIONS_NOTIFICATION,
                    Define.REQUEST_POST_NOTIFICATION
            );
            return false;
        }

        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        // Every permission is checked even after a denial; an empty array yields true.
        boolean result = true;
        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }

        return result;
    }
}
