package midevex.com.carepleuser;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import midevex.com.carepleuser.Activity.AlertActivity;
import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Network.RetrofitService;

import static midevex.com.carepleuser.LoginTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 19: an ended session is renewed with the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void expiredTuidLogsInAgainAndTheCallSucceeds() {
        AppHost.startServer();
        AppHost host = new AppHost();
        host.launch();
        LoginTest.logIn(host, "family1", "Care1234!");
        CalendarActivity calendar = host.waitFor(CalendarActivity.class);
        host.settle();
        String first = stored("tuid");

        AppHost.server.expireAllSessions();
        calendar.findViewById(R.id.menu_alert).performClick();
        Activity alerts = host.waitFor(AlertActivity.class);
        host.runUntil(() -> AppHost.visibleTexts(alerts).contains("이영호님의 방문목욕 일정이 등록되었습니다."), 15000);
        assertTrue(AppHost.visibleTexts(alerts).contains("이영호님의 방문목욕 일정이 등록되었습니다."));
        assertNotEquals(first, stored("tuid"));
        assertEquals(RetrofitService.TUID, stored("tuid"));
    }
}
