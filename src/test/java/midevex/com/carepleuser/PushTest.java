/*
 * Tests for push handling. A fixed notice message is delivered through AppHost.push while the app
 * is logged in or logged out. The notification manager's shadow shows what was posted, and
 * AppHost.lastBadge shows the badge broadcast. The tap intent must lead through SplashActivity to
 * NoticeActivity. A new token passed to AppHost.newToken must reach the server after login.
 */
package midevex.com.carepleuser;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;

import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.NoticeActivity;
import midevex.com.carepleuser.Activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: push messages and push tokens (MessagingService, SessionManager). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One shared notice: its data fields set the badge and fill the tap intent's extras, and the
     * last two arguments are the notification's title and text.
     */
    private static final RemoteMessage NOTICE = new RemoteMessage(Map.of("type", "BD", "badge", "5", "dateKey", "20250301",
            "orgId", "ORG001", "postId", "P1008", "id", "N0002"), "케어플", "[공지] 설 연휴 운영 안내");

    private AppHost host;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        AppHost.startServer();
        host = new AppHost();
        // Notifications are read through the shadow of the app's NotificationManager.
        notifications = shadowOf(AppHost.app().getSystemService(NotificationManager.class));
    }

    @Test
    public void messageBecomesANotificationThatOpensTheApp() {
        // The message is shown only with a stored login; the logged-out test shows it is dropped.
        AppHost.storeLogin("family1", "Care1234!");
        AppHost.push(NOTICE);
        assertEquals(0, notifications.size());   // it comes after 3 s
        // The poll waits for both the notification and the badge broadcast, for up to 10 s.
        host.runUntil(() -> notifications.size() == 1 && AppHost.lastBadge() != null, 10000);
        Notification n = notifications.getAllNotifications().get(0);
        assertEquals("케어플", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("[공지] 설 연휴 운영 안내", n.extras.getString(Notification.EXTRA_TEXT));
        // The badge count comes from the message's badge value.
        assertEquals(5, AppHost.lastBadge().getIntExtra("badge_count", -1));

        // The pending intent's saved intent targets SplashActivity and carries the message's
        // fields as extras.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("BD", tap.getStringExtra("INTENT_NOTIFICATION_TYPE"));
        assertEquals("20250301", tap.getStringExtra("INTENT_NOTIFICATION_DATEKEY"));
        assertEquals("ORG001", tap.getStringExtra("INTENT_NOTIFICATION_ORGID"));
        assertEquals("P1008", tap.getStringExtra("INTENT_NOTIFICATION_POSTID"));
        host.open(tap);
        // Opening the tap intent goes through the splash screen to the notice screen.
        host.waitFor(NoticeActivity.class);
    }

    @Test
    public void messageWhileLoggedOutIsDropped() {
        AppHost.push(NOTICE);
        // The wait runs past the 3 s delay, so a late notification would still be counted.
        host.runUntil(() -> notifications.size() > 0, 6000);
        assertEquals(0, notifications.size());
        assertNull(AppHost.lastBadge());
    }

    @Test
    public void newTokenReachesTheServerOnceLoggedIn() {
        AppHost.storeLogin("family1", "Care1234!");
        host.launch();
        host.waitFor(CalendarActivity.class);
        // The first key must reach the server before the refresh, so the change can be seen.
        host.runUntil(() -> AppHost.server.pushKeyOf("family1") != null, 15000);
        AppHost.newToken("token-after-refresh");
        host.runUntil(() -> "token-after-refresh".equals(AppHost.server.pushKeyOf("family1")), 15000);
        // The server now holds the refreshed token for the account.
        assertEquals("token-after-refresh", AppHost.server.pushKeyOf("family1"));
    }
}
