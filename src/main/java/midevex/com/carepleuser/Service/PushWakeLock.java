/*
 * Holds at most one partial wake lock in a static field, so the CPU keeps running while a push is
 * handled. Both methods are synchronized. A second acquire while a lock is held does nothing, and
 * release clears the field so that the next acquire builds a new lock.
 */
package midevex.com.carepleuser.Service;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a push message is handled.
 */
public class PushWakeLock {
    private static PowerManager.WakeLock sCpuWakeLock;

    public static synchronized void acquireCpuWakeLock(Context context) {
        if (sCpuWakeLock != null) {
            return;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "careple:PushWakeLock");
        sCpuWakeLock.acquire();
    }

    public static synchronized void releaseCpuLock() {
        if (sCpuWakeLock != null) {
            sCpuWakeLock.release();
            sCpuWakeLock = null;
        }
    }
}
