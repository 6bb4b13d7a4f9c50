package midevex.com.carepleuser;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.Activity.SplashActivity;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;

import static midevex.com.carepleuser.LoginTest.stored;
import static midevex.com.carepleuser.Service.MessagingService.INTENT_NOTIFICATION;
import static midevex.com.carepleuser.Service.MessagingService.INTENT_NOTIFICATION_DATEKEY;
import static midevex.com.carepleuser.Service.MessagingService.INTENT_NOTIFICATION_ORGID;
import static midevex.com.carepleuser.Service.MessagingService.INTENT_NOTIFICATION_POSTID;
import static midevex.com.carepleuser.Service.MessagingService.INTENT_NOTIFICATION_TYPE;
import static org.junit.Assert.assertEquals;

/** Job 1: the app as Android starts it, with and without a stored login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppHost host;

    @Before
    public void setUp() {
        AppHost.startServer();
        host = new AppHost();
    }

    private static void store(String key, String value) {
        // Writes directly into the app's preferences, the same store that stored reads back from.
        CarepleSharedPreferences.savePreferences(AppHost.app(), key, value);
    }

    @Test
    public void nothingStoredEndsOnLogin() {
        host.launch();
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void storedLoginLogsInAndOpensTheCalendar() {
        store("loginId", "family1");
        store("loginPw", "Care1234!");
        host.launch();
        host.waitFor(CalendarActivity.class);
        // After auto-login, the usrId and tuid from the server's login answer must be kept, and
        // the kept tuid must be the one RetrofitService uses.
        assertEquals("U1001", stored("usrId"));
        assertEquals(RetrofitService.TUID, stored("tuid"));
    }

    @Test
    public void storedSessionJsonOfAnOlderVersionIsUsedToo() {
        // An older stored form holding id and pwd as JSON; the test expects it copied into loginId
        // and loginPw.
        store("UserSessionReq", "{\"id\":\"family1\",\"pwd\":\"Care1234!\"}");
        host.launch();
        host.waitFor(CalendarActivity.class);
        assertEquals("family1", stored("loginId"));
        assertEquals("Care1234!", stored("loginPw"));
    }

    @Test
    public void storedSessionJsonWithoutPasswordOpensLogin() {
        // Without pwd there is nothing to log in with, so start-up must stop on login.
        store("UserSessionReq", "{\"id\":\"family1\"}");
        host.launch();
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void failedAutoLoginClearsWhatIsStoredAndOpensLogin() {
        store("loginId", "family1");
        store("loginPw", "Changed999!");
        // A stored usrId is included to show that a failed login clears it along with the
        // credentials, each to an empty string.
        store("usrId", "U1001");
        host.launch();
        host.waitFor(LoginActivity.class);
        assertEquals("", stored("loginId"));
        assertEquals("", stored("loginPw"));
        assertEquals("", stored("usrId"));
    }

    /** A tapped notification opens SplashActivity with the extras MessagingService puts on it. */
    @Test
    public void tappedNotificationRoutesByType() {
        // Each pair is a notification type code and the simple class name of the screen it must
        // open. SC and MP both lead to alerts, and TD and ND both lead to the calendar.
        String[][] routes = {{"BD", "NoticeActivity"}, {"SC", "AlertActivity"}, {"MP", "AlertActivity"},
                {"TD", "CalendarActivity"}, {"ND", "CalendarActivity"}};
        for (String[] route : routes) {
            // Stored again on every pass, so each tap starts from the same login to auto-login
            // with.
            store("loginId", "family1");
            store("loginPw", "Care1234!");
            Intent tap = new Intent(AppHost.app(), SplashActivity.class).putExtra(INTENT_NOTIFICATION, true)
                    .putExtra(INTENT_NOTIFICATION_TYPE, route[0]).putExtra(INTENT_NOTIFICATION_DATEKEY, "20240305")
                    .putExtra(INTENT_NOTIFICATION_ORGID, "ORG001").putExtra(INTENT_NOTIFICATION_POSTID, "P1008")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            host.open(tap);
            // Waits up to 15000 ms for start-up to leave SplashActivity and returns the activity
            // it landed on.
            Activity a = host.runUntil(() -> !(host.current() instanceof SplashActivity), 15000);
            // route[0] is the assertion message, so a failure names the type code that routed
            // wrongly.
            assertEquals(route[0], route[1], a.getClass().getSimpleName());
            // Only the calendar is checked for the date, which must arrive unchanged as its
            // dateKey extra.
            if (a instanceof CalendarActivity) assertEquals("20240305", a.getIntent().getStringExtra("dateKey"));
        }
    }
}
