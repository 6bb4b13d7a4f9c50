package midevex.com.carepleuser.Util;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Back on a main screen: the first press shows a toast, a second press within two seconds closes
 * the screen.
 */
public class BackPressCloseHandler {
    private static final long CLOSE_INTERVAL = 2000;

    private final Activity activity;
    /**
     * Starts one interval in the past, so the first press always counts as a first press.
     */
    private long backKeyPressedTime = -CLOSE_INTERVAL;
    private Toast toast;

    public BackPressCloseHandler(Activity activity) {
        this.activity = activity;
    }

    public void onBackPressed() {
        long now = SystemClock.elapsedRealtime();
        if (now - backKeyPressedTime >= CLOSE_INTERVAL) {
            backKeyPressedTime = now;
            toast = Toast.makeText(activity, "'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        toast.cancel();
        activity.finish();
    }
}
