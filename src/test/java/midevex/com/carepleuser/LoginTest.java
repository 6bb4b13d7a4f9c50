/*
 * Tests for LoginActivity. The package-level static helpers logIn and stored are also used by
 * other test classes. logIn types straight into the real fields and clicks login after the screen
 * is up; stored reads one key from the app's preferences. The tests check the stored session, the
 * launcher badge, the push key on the server, where accounts land, and the links to sign-up and
 * account recovery.
 */
package midevex.com.carepleuser;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.FindUserIdActivity;
import midevex.com.carepleuser.Activity.FindUserPwdActivity;
import midevex.com.carepleuser.Activity.JoinAgreeActivity;
import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.Activity.ManageActivity;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: logging in on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppHost host;

    @Before
    public void setUp() {
        AppHost.startServer();
        host = new AppHost();
        host.launch();
    }

    /** Types into the real fields and taps the login button. */
    static void logIn(AppHost host, String id, String pw) {
        // Waiting first makes sure the fields exist before text is set.
        LoginActivity login = host.waitFor(LoginActivity.class);
        ((EditText) login.findViewById(R.id.user_id)).setText(id);
        ((EditText) login.findViewById(R.id.user_pw)).setText(pw);
        login.findViewById(R.id.btn_login).performClick();
    }

    static String stored(String key) {
        return CarepleSharedPreferences.getPreferences(AppHost.app(), key);
    }

    private static int lastBadge() {
        // -1 is the default, so a missing extra is told apart from a real 0.
        return AppHost.lastBadge().getIntExtra("badge_count", -1);
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenTheCalendar() {
        logIn(host, "family1", "Care1234!");
        host.waitFor(CalendarActivity.class);
        // the unread-alert count fetched after login goes to the launcher badge
        host.runUntil(() -> !stored("pushKeyVal").isEmpty() && lastBadge() == 4, 15000);
        assertEquals(4, lastBadge());
        assertFalse(stored("tuid").isEmpty());
        assertEquals("U1001", stored("usrId"));
        assertEquals("family1", stored("loginId"));
        assertEquals("Care1234!", stored("loginPw"));
        // SessionManager sent the push key once logged in
        assertEquals(stored("pushKeyVal"), AppHost.server.pushKeyOf("family1"));
    }

    @Test
    public void whoFollowsNobodyGoesThroughMoreToManage() {
        logIn(host, "newbie1", "Newbie123!");
        // EtcActivity passes its own intent, isFirst included, on to ManageActivity
        assertEquals("true", host.waitFor(ManageActivity.class).getIntent().getStringExtra("isFirst"));
    }

    @Test
    public void emptyFieldOrWrongPasswordStaysOnLogin() {
        logIn(host, "family1", "");
        host.settle();
        // An empty field gives only a toast, and no dialog is shown.
        assertEquals("로그인 정보를 입력해 주세요", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        logIn(host, "family1", "Wrong999!");
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", host.alertMessage());
        assertTrue(host.current() instanceof LoginActivity);
        // A refused login stores no token.
        assertEquals("", stored("tuid"));
    }

    @Test
    public void linksOpenSignUpFindIdAndFindPassword() {
        // The two arrays pair up by index: each link with the screen it opens.
        Class<?>[] opened = {FindUserIdActivity.class, FindUserPwdActivity.class, JoinAgreeActivity.class};
        int[] links = {R.id.btn_find_user_id, R.id.btn_find_user_pwd, R.id.btn_join};
        for (int i = 0; i < links.length; i++) {
            host.waitFor(LoginActivity.class).findViewById(links[i]).performClick();
            Activity a = host.waitFor(opened[i].asSubclass(Activity.class));
            // The two find screens are finished so that login is the current screen again; sign-up
            // is the last one and stays open.
            if (i < 2) a.finish();
        }
    }
}
