package midevex.com.carepleuser.Util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionChecker {
    /**
     * Returns 0 only when every notification permission is granted, otherwise -1.
     */
    public static int checkNotificationPermission(Context context) {
        if (checkPermissions(context, Define.PERMISSIONS_NOTIFICATION)) {
            return 0;
        }

        return -1;
    }

    public static boolean verifyNotificationPermission(Context context) {
        if(checkNotificationPermission(context) != 0) {
            // context must be an Activity or the cast throws. The answer arrives later in
            // onRequestPermissionsResult under REQUEST_POST_NOTIFICATION.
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
        // An empty array counts as all granted.
        boolean result = true;
        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
            }
        }

        return result;
    }
}
