/*
 * Robolectric tests for the More screen (EtcActivity), the customer service screen and the terms
 * and privacy pages. They run against the server that AppHost starts before each test. Tests log
 * in or open a screen through the shared host, then read the three alert switches from the
 * drawable resource each ImageView was built from. They also follow links and come back, and check
 * what logout leaves on the server, in preferences and in the last launcher-badge broadcast. The
 * customer service tests read the intents that clicks start, and, once Robolectric checks that
 * intents resolve, the clipboard and toasts.
 */
package midevex.com.carepleuser;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.CustomerServiceActivity;
import midevex.com.carepleuser.Activity.EtcActivity;
import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.Activity.ManageActivity;
import midevex.com.carepleuser.Activity.ProfileActivity;
import midevex.com.carepleuser.Activity.WebContentActivity;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.Define;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11, 16 and 17: the More screen, customer service and the terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class EtcTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Started before every test, so each test talks to a server that is already running.
        AppHost.startServer();
    }

    /** The switches as shown, morning lunch evening: "YYN" ... */
    private static String switches(Activity etc) {
        StringBuilder s = new StringBuilder();
        // Fixed order: morning, lunch, evening. Position 0 of the result is the morning switch,
        // and so on.
        for (int id : new int[]{R.id.btn_earlyalert, R.id.btn_lunchalert, R.id.btn_nightalert}) {
            ImageView v = etc.findViewById(id);
            // Robolectric's drawable shadow records the resource id the drawable was created from;
            // any drawable other than bg_switch_on reads as N.
            s.append(shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.bg_switch_on ? 'Y' : 'N');
        }
        return s.toString();
    }

    private Activity openEtc() {
        host.open(new Intent(AppHost.app(), EtcActivity.class));
        // settle lets the screen finish its loading before callers read its views.
        return host.settle();
    }

    /** Opens a screen from the link and comes back. */
    private void follow(Activity etc, int link, Class<? extends Activity> screen) {
        etc.findViewById(link).performClick();
        // waitFor returns the opened screen, so back is pressed on that screen; the wait for
        // EtcActivity below makes the next click land on the More screen again.
        host.waitFor(screen).onBackPressed();
        host.waitFor(EtcActivity.class);
    }

    @Test
    public void moreShowsVersionSavesSwitchesAndLinks() {
        host.logIn("family1", "Care1234!").findViewById(R.id.menu_etc).performClick();
        host.waitFor(EtcActivity.class);
        Activity etc = host.settle();
        assertTrue(AppHost.visibleTexts(etc).contains("앱버전: 1.9.54(1954)"));
        // family1 starts with all three switches on.
        assertEquals("YYY", switches(etc));
        etc.findViewById(R.id.btn_lunchalert).performClick();
        etc.findViewById(R.id.btn_earlyalert).performClick();
        // Lunch and morning are turned off and evening is left alone, so after settling the
        // switches read NNY.
        host.settle();
        assertEquals("NNY", switches(etc));
        follow(etc, R.id.btn_profile, ProfileActivity.class);
        follow(etc, R.id.btn_manage, ManageActivity.class);
        follow(etc, R.id.btn_customer_service, CustomerServiceActivity.class);
        etc.findViewById(R.id.menu_calendar).performClick();
        host.waitFor(CalendarActivity.class).findViewById(R.id.menu_etc).performClick();
        host.waitFor(EtcActivity.class);
        // The switches are read again after leaving through the calendar tab and returning, so NNY
        // must hold beyond the first clicks.
        assertEquals("NNY", switches(host.settle()));
    }

    @Test
    public void switchesFollowDailyNotiWhenNoLunchEveningChoice() {
        // As the test name says, neither account has its own lunch or evening choice, so all three
        // switches show one shared value: all on for the first account and all off for the second.
        host.logIn("newbie1", "Newbie123!");
        assertEquals("YYY", switches(openEtc()));
        host.logIn("family2", "Care5678!");
        assertEquals("NNN", switches(openEtc()));
    }

    @Test
    public void logoutEndsSessionAndClearsData() throws Exception {
        host.logIn("family1", "Care1234!");
        // The token is read before logout because logout empties the stored login data.
        String tuid = CarepleSharedPreferences.getPreferences(AppHost.app(), "tuid");
        Activity etc = openEtc();
        etc.findViewById(R.id.btn_logout).performClick();
        assertEquals("로그아웃 하시겠습니까?", AppHost.dialogMessage());
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(LoginActivity.class);
        // Reusing the old token must give a 401, which shows the session ended on the server and
        // not only on the device.
        assertTrue(AppHost.call("GET", "v1/myinfo", tuid).startsWith("401 "));
        assertNull(AppHost.server.pushKeyOf("family1"));
        assertEquals("", CarepleSharedPreferences.getPreferences(AppHost.app(), "loginId"));
        // The last broadcast sent is taken as the badge update. The default of -1 makes a missing
        // extra fail rather than pass as 0.
        Intent badge = shadowOf(AppHost.app()).getBroadcastIntents().get(shadowOf(AppHost.app()).getBroadcastIntents().size() - 1);
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void termsAndPrivacyLoadTheirDocuments() {
        host.logIn("family1", "Care1234!");
        Activity etc = openEtc();
        etc.findViewById(R.id.btn_show_term).performClick();
        WebView page = host.waitFor(WebContentActivity.class).findViewById(R.id.webview);
        // Each page's URL ends with its Define constant, so the terms and privacy links load
        // different documents.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(Define.DOCUMENT_TERMS));
        // The script-enabled page loads no plain-http resource into its https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        host.current().onBackPressed();
        // After going back, the test waits for the More screen again before opening the privacy
        // link.
        host.waitFor(EtcActivity.class).findViewById(R.id.btn_show_privacy).performClick();
        page = host.waitFor(WebContentActivity.class).findViewById(R.id.webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(Define.DOCUMENT_PRIVACY));
    }

    @Test
    public void customerServiceDialsAndMails() {
        // The screen is opened directly, with no login.
        Activity cs = host.open(new Intent(AppHost.app(), CustomerServiceActivity.class));
        cs.findViewById(R.id.callView).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call at the mail step
        // gets the mail intent.
        Intent dial = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        cs.findViewById(R.id.emailView).performClick();
        Intent mail = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:support@mail.example?subject="));
    }

    @Test
    public void withoutAnAppTheNumberOrAddressGoesToTheClipboard() {
        // With checkActivities(true), Robolectric makes startActivity throw when no activity
        // resolves the intent, so the dial and mail intents cannot be handled.
        shadowOf(AppHost.app()).checkActivities(true);
        Activity cs = host.open(new Intent(AppHost.app(), CustomerServiceActivity.class));
        ClipboardManager clipboard = (ClipboardManager) cs.getSystemService(Context.CLIPBOARD_SERVICE);
        cs.findViewById(R.id.callView).performClick();
        // The number is copied as plain text, and a toast confirms it.
        assertEquals("00000000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("전화번호가 클립보드에 복사되었습니다.", ShadowToast.getTextOfLatestToast());
        cs.findViewById(R.id.emailView).performClick();
        assertEquals("support@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // endsWith is used because the toast has text in front of the confirmation.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("이메일 주소가 클립보드에 복사되었습니다."));
    }
}
