/*
 * Robolectric tests that drive the profile, password-change and withdrawal screens through real
 * taps and typed text, with the test server started before each test. Every test logs in with the
 * same account. Most reach the profile through the More tab by way of profile(). Results are
 * checked three ways: by the visible texts and dialog messages, by the server's own data through
 * myInfo or accountExists, and by the values kept in CarepleSharedPreferences. Server replies
 * arrive later, so each step that depends on one waits with runUntil before it asserts.
 */
package midevex.com.carepleuser;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.CancelSubscriptionActivity;
import midevex.com.carepleuser.Activity.CancelSubscriptionFinalActivity;
import midevex.com.carepleuser.Activity.ChangePasswordActivity;
import midevex.com.carepleuser.Activity.EtcActivity;
import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.Activity.ProfileActivity;
import midevex.com.carepleuser.Data.Model.Profile;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12, 13 and 14: profile, password change and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    /**
     * JUnit builds a new test instance for every test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Runs before every test, since each flow below talks to the server.
        AppHost.startServer();
    }

    /** family1 logged in, on the profile screen opened from More. */
    private Activity profile() {
        // The More tab starts a new activity, so the test waits for it before going on.
        host.logIn("family1", "Care1234!").findViewById(R.id.menu_etc).performClick();
        host.waitFor(EtcActivity.class);
        host.settle().findViewById(R.id.btn_profile).performClick();
        return host.waitFor(ProfileActivity.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String myInfo() throws Exception {
        // Reads the account as the server now holds it, using the tuid stored at login. This lets
        // a test see whether an edit really reached the server and not just the screen.
        return AppHost.call("GET", "v1/myinfo", CarepleSharedPreferences.getPreferences(AppHost.app(), "tuid"));
    }

    @Test
    public void profileShowsAccountAndSavesEmail() throws Exception {
        Activity p = profile();
        assertTrue(AppHost.visibleTexts(p).containsAll(List.of("family1", "김보호", "01012345678", "family1@example.com")));
        // The first tap on btn_edit opens the fields for editing and the second tap submits them.
        // After a successful save the label returns to 변경; after a refused one it stays 확인.
        p.findViewById(R.id.btn_edit).performClick();
        type(p, R.id.email, "kim.new@example.com");
        p.findViewById(R.id.btn_edit).performClick();
        host.settle();
        assertEquals("변경", ((TextView) p.findViewById(R.id.btn_edit)).getText().toString());
        assertTrue(myInfo().contains("\"usrEmail\":\"kim.new@example.com\""));
    }

    @Test
    public void badEmailIsNotSent() throws Exception {
        Activity p = profile();
        p.findViewById(R.id.btn_edit).performClick();
        // An address with nothing after @ must be refused on the device.
        type(p, R.id.email, "kim.new@");
        p.findViewById(R.id.btn_edit).performClick();
        host.settle();
        assertEquals("이메일 형식을 확인해 주세요.", AppHost.dialogMessage());
        assertEquals("확인", ((TextView) p.findViewById(R.id.btn_edit)).getText().toString());
        // The server still holds the original address, which shows that no update was sent.
        assertTrue(myInfo().contains("\"usrEmail\":\"family1@example.com\""));
    }

    @Test
    public void changePasswordUpdatesServerAndStoredPassword() {
        profile().findViewById(R.id.change_password).performClick();
        Activity change = host.waitFor(ChangePasswordActivity.class);
        type(change, R.id.org_password, "Care1234!");
        // The new password meets the rule: 10 characters with letters, digits and one of @#$%^+=!.
        type(change, R.id.new_password, "Fresh5678@");
        type(change, R.id.new_password_confirm, "Fresh5678@");
        change.findViewById(R.id.btn_next).performClick();
        // The change waits on the server, so the test waits for the dialog instead of asserting at
        // once.
        host.runUntil(() -> AppHost.dialogMessage() != null, 15000);
        assertEquals("변경이 완료되었습니다.", AppHost.dialogMessage());
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(ProfileActivity.class);
        // The stored password has to follow the change, because the relaunch below must still log
        // in and reach the calendar.
        assertEquals("Fresh5678@", CarepleSharedPreferences.getPreferences(AppHost.app(), "loginPw"));
        host.launch();
        host.waitFor(CalendarActivity.class);
    }

    @Test
    public void passwordRuleMismatchAndWrongCurrentAreRefused() {
        profile().findViewById(R.id.change_password).performClick();
        Activity change = host.waitFor(ChangePasswordActivity.class);
        type(change, R.id.org_password, "Wrong1234!");
        // fresh5678 has no special character, so the rule check refuses it before the wrong
        // current password is ever sent. Only the end of the message is compared.
        type(change, R.id.new_password, "fresh5678");
        type(change, R.id.new_password_confirm, "fresh5678");
        change.findViewById(R.id.btn_next).performClick();
        assertTrue(AppHost.dialogMessage().endsWith("8자 이상 20자 이하로 비밀번호를 입력해주세요."));
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // With a valid new password but a confirmation that still holds the old value, the
        // mismatch is reported next. The checks run in order: the rule, then the match, then the
        // server.
        type(change, R.id.new_password, "Fresh5678@");
        change.findViewById(R.id.btn_next).performClick();
        assertEquals("변경할 비밀번호가 일치하지 않습니다.", AppHost.dialogMessage());
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        type(change, R.id.new_password_confirm, "Fresh5678@");
        // Only now is a request sent, and the server refuses the wrong current password, so the
        // stored password stays Care1234!.
        change.findViewById(R.id.btn_next).performClick();
        host.runUntil(() -> AppHost.dialogMessage() != null, 15000);
        assertEquals("현재 비밀번호가 일치하지 않습니다.", AppHost.dialogMessage());
        assertEquals("Care1234!", CarepleSharedPreferences.getPreferences(AppHost.app(), "loginPw"));
    }

    @Test
    public void withdrawalDeletesAccountAndStoredData() {
        profile().findViewById(R.id.cancel_subscription).performClick();
        Activity first = host.waitFor(CancelSubscriptionActivity.class);
        host.settle();
        // The policy page is loaded into the WebView as Base64 data, so it is decoded as UTF-8
        // before the text is searched.
        String policy = new String(Base64.decode(shadowOf((WebView) first.findViewById(R.id.cancel_policy)).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(policy.contains("회원 탈퇴 안내"));
        // Care123 has 7 characters and leaves the button disabled. Care1234 has 8 characters and
        // enables it, even though it has no special character. So the button depends on reaching
        // eight characters, not on the full password rule.
        type(first, R.id.org_password, "Care123");
        assertFalse(first.findViewById(R.id.btn_confirmPassword).isEnabled());
        type(first, R.id.org_password, "Care1234");
        assertTrue(first.findViewById(R.id.btn_confirmPassword).isEnabled());
        type(first, R.id.org_password, "Care1234!");
        first.findViewById(R.id.btn_confirmPassword).performClick();
        Activity last = host.waitFor(CancelSubscriptionFinalActivity.class);
        assertTrue(AppHost.visibleTexts(last).containsAll(List.of("김보호", "family1")));
        // btn_confirm first asks for confirmation, and the positive button of that dialog starts
        // the deletion.
        last.findViewById(R.id.btn_confirm).performClick();
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        host.runUntil(() -> "탈퇴처리가 완료되었습니다.".equals(AppHost.dialogMessage()), 15000);
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(LoginActivity.class);
        // The account must be gone on the server, and the stored login id must be cleared on the
        // device.
        assertFalse(AppHost.server.accountExists("family1"));
        assertEquals("", CarepleSharedPreferences.getPreferences(AppHost.app(), "loginId"));
    }

    @Test
    public void withdrawalWrongPasswordThenCancelBackToProfile() {
        profile().findViewById(R.id.cancel_subscription).performClick();
        Activity first = host.waitFor(CancelSubscriptionActivity.class);
        type(first, R.id.org_password, "Care9999!");
        // A wrong password keeps the user on the first screen with an error. A retry with the
        // right one then moves on.
        first.findViewById(R.id.btn_confirmPassword).performClick();
        host.runUntil(() -> AppHost.dialogMessage() != null, 15000);
        assertEquals("비밀번호가 일치하지 않습니다.", AppHost.dialogMessage());
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        type(first, R.id.org_password, "Care1234!");
        first.findViewById(R.id.btn_confirmPassword).performClick();
        // Cancel on the final screen goes back to the profile, and the account is still there.
        host.waitFor(CancelSubscriptionFinalActivity.class).findViewById(R.id.btn_cancel).performClick();
        assertTrue(AppHost.visibleTexts(host.waitFor(ProfileActivity.class)).contains("family1"));
        assertTrue(AppHost.server.accountExists("family1"));
    }

    @Test
    public void withdrawalKeyMissingOrWrongDeletesNothing() {
        host.logIn("family1", "Care1234!");
        // Opens the final screen directly with a profile but no confirmKey extra.
        Intent intent = new Intent(AppHost.app(), CancelSubscriptionFinalActivity.class)
                .putExtra("profile", new Profile("family1", "김보호", "01012345678", "family1@example.com"));
        host.open(intent).findViewById(R.id.btn_confirm).performClick();
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // With no key the refusal comes at once, without waiting on the server, and the user is
        // sent back to the profile.
        assertEquals("키 정보가 잘못되었습니다.", AppHost.dialogMessage());
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        host.waitFor(ProfileActivity.class);
        // A key the server never issued gets past the app and is refused by the server, so this
        // case has to wait for the reply.
        host.open(intent.putExtra("confirmKey", "not-issued")).findViewById(R.id.btn_confirm).performClick();
        AppHost.pressDialog(DialogInterface.BUTTON_POSITIVE);
        host.runUntil(() -> AppHost.dialogMessage() != null, 15000);
        assertEquals("탈퇴 키 정보가 잘못되었습니다.", AppHost.dialogMessage());
        assertTrue(AppHost.server.accountExists("family1"));
    }
}
