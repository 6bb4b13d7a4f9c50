/*
 * Wraps the channel-aware Notification.Builder constructor and NotificationChannel creation, both
 * API 26 features, in static calls; the private constructor prevents instantiation.
 */
package midevex.com.carepleuser.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.Context;

public final class NotificationApiHelper {
    private NotificationApiHelper() { }

    public static Notification.Builder createBuilder(Context ctx, String channelId) {
        return new Notification.Builder(ctx, channelId);
    }

    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
