package midevex.com.carepleuser;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import midevex.com.carepleuser.Activity.AlertActivity;
import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Util.FcmTokenUtil;

import static midevex.com.carepleuser.LoginTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 19: an ended session is renewed with the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void expiredTuidLogsInAgainAndTheCallSucceeds() {
        AppHost host = new AppHost();
        CalendarActivity calendar = loggedIn(host);
        // Kept so the test can show that a new tuid was stored after the renewal.
        String first = stored("tuid");

        // With every session gone, the next call that sends the old tuid gets the server's 401
        // with result code 40101.
        AppHost.server.expireAllSessions();
        calendar.findViewById(R.id.menu_alert).performClick();
        Activity alerts = host.waitFor(AlertActivity.class);
        // The alert text can only appear if the alert list call went through with the new tuid;
        // the wait is up to 15000 ms.
        host.runUntil(() -> AppHost.visibleTexts(alerts).contains("이영호님의 방문목욕 일정이 등록되었습니다."), 15000);
        assertTrue(AppHost.visibleTexts(alerts).contains("이영호님의 방문목욕 일정이 등록되었습니다."));
        assertNotEquals(first, stored("tuid"));
        // The renewed tuid must be both stored and the one RetrofitService now sends.
        assertEquals(RetrofitService.TUID, stored("tuid"));
    }

    /** The stored password no longer works: the call fails as the ended session, and login opens. */
    @Test
    public void failedRenewalFailsTheCallAndOpensLogin() {
        AppHost host = new AppHost();
        CalendarActivity calendar = loggedIn(host);

        AppHost.server.expireAllSessions();
        AppHost.storeLogin("family1", "Changed999!");
        calendar.findViewById(R.id.menu_alert).performClick();
        Activity login = host.waitFor(LoginActivity.class);
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("로그인이 필요합니다. 다시 로그인해 주세요.", host.alertMessage());
        assertEquals("", stored("loginPw"));
        host.settle();   // the other failed call's renewal ends too
    }

    /** family1 has logged in and the calendar has settled. */
    private static CalendarActivity loggedIn(AppHost host) {
        // The server must be running before launch, because the login calls are made from there.
        AppHost.startServer();
        host.launch();
        LoginTest.logIn(host, "family1", "Care1234!");
        CalendarActivity calendar = host.waitFor(CalendarActivity.class);
        // Lets the calendar's own calls finish, so they do not mix with the calls the tests make
        // next.
        host.settle();
        return calendar;
    }

    /** Without retries the blocking fetch (TuidAuthenticator's) still waits for its one attempt. */
    @Test
    public void blockingTokenFetchWaitsForTheToken() {
        AppHost.startServer();
        String[] token = new String[1];
        // Zero retries and a 100 ms delay. The fetch runs on its own thread because it blocks, and
        // the one-element array carries its result out of the lambda.
        Thread fetch = new Thread(() -> token[0] = FcmTokenUtil.getTokenWithRetryDelayBlocking(0, 100L));
        fetch.start();
        new AppHost().runUntil(() -> !fetch.isAlive(), 5000);
        // The stub token is made once and kept in preferences, so this second read gives the same
        // value the fetch got.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token[0]);
    }
}
