/*
 * Tests for finding a login id and resetting a password, starting from LoginActivity. Helpers walk
 * the screens with host.type and host.click. A CertificationPage wraps the certification WebView
 * and calls its JavaScript bridge methods (returnToMain, initNative) with the result of certify().
 * For the email path, the code is taken from the last mail the server sent. The private
 * findViewById and text helpers read whatever screen host.current() returns, so they follow each
 * screen change.
 */
package midevex.com.carepleuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import midevex.com.carepleuser.Activity.CalendarActivity;
import midevex.com.carepleuser.Activity.FindCertificationWebviewActivity;
import midevex.com.carepleuser.Activity.FindUserIdActivity;
import midevex.com.carepleuser.Activity.FindUserPwdActivity;
import midevex.com.carepleuser.Activity.JoinAgreeActivity;
import midevex.com.carepleuser.Activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 4, 5 and 6: find id, find password by email and by phone certification. */
@RunWith(RobolectricTestRunner.class)
public class FindAccountTest {
    private AppHost host;

    @Before
    public void toLogin() {
        AppHost.startServer();
        host = new AppHost();
        host.launch();
        // Every test begins on the login screen.
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void foundIdIsFilledIntoLogin() throws Exception {
        CertificationPage page = toIdCertification("김보호");
        page.call("returnToMain", page.certify());
        // The poll waits for both conditions because the login screen can show before the found id
        // is filled in; it gives up after 15000 ms.
        host.runUntil(() -> host.current() instanceof LoginActivity && text(R.id.user_id).length() > 0, 15000);
        assertEquals("family1", text(R.id.user_id));
    }

    @Test
    public void noAccountForTheCertifiedPersonOpensSignUp() throws Exception {
        // This name has no account, so returning from certification leads to sign-up instead of
        // login.
        CertificationPage page = toIdCertification("홍길동");
        // The page with its JavaScript bridge loads no plain-http resource into its https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) host.current().findViewById(R.id.webview)).getSettings().getMixedContentMode());
        page.call("returnToMain", page.certify());
        host.waitFor(JoinAgreeActivity.class);
    }

    @Test
    public void resetByEmailThenLogIn() {
        toEmailCode();
        // replaceAll removes every non-digit from the mail, leaving the code. This works only
        // while the mail's other text holds no digits.
        host.type(R.id.edit_certified_num, AppHost.server.lastMailTo("family1@example.com").replaceAll("\\D", ""));
        host.click(R.id.btn_next_to_reset_pwd);
        // The reset form shows on the same screen once the code is accepted.
        host.runUntil(() -> findViewById(R.id.reset_password).isShown(), 15000);
        resetPassword("Fresh999!");
        host.waitFor(LoginActivity.class);
        logIn("family1", "Fresh999!");
    }

    @Test
    public void wrongCertificationNumberIsRefused() {
        toEmailCode();
        // A wrong code must raise the mismatch alert and leave the email form visible.
        host.type(R.id.edit_certified_num, "000000x");
        host.click(R.id.btn_next_to_reset_pwd);
        assertEquals("인증번호가 일치하지 않습니다.", host.alertMessage());
        assertTrue(findViewById(R.id.put_email_address).isShown());
    }

    @Test
    public void resetByPhoneCertificationThenLogIn() throws Exception {
        Activity first = toPhoneCertification();
        CertificationPage page = new CertificationPage(first.findViewById(R.id.webview));
        // Both leading arguments are empty. With a non-empty first argument, as in the failure
        // test below, the screen reports failure instead.
        page.call("initNative", "", "", page.certify());
        // first is kept so the waits can tell when a new screen has opened and when control has
        // returned to it.
        host.runUntil(() -> host.current() != first, 15000);
        assertTrue(findViewById(R.id.reset_password).isShown());
        resetPassword("Fresh999!");
        host.runUntil(() -> host.current() == first, 15000);
        for (int i = 0; i < 3; i++) first.onBackPressed();   // certification → method → id → closed
        host.waitFor(LoginActivity.class);
        logIn("family2", "Fresh999!");
    }

    @Test
    public void failedPhoneCertificationEndsOnLogin() throws Exception {
        Activity screen = toPhoneCertification();
        CertificationPage page = new CertificationPage(screen.findViewById(R.id.webview));
        page.call("initNative", "E001", "", "");
        assertEquals("실명 인증에 실패하였습니다.", host.alertMessage());
        page.run(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        host.waitFor(LoginActivity.class);
        // After failure, the certification screen is finishing, not left under the login screen.
        assertTrue(screen.isFinishing());
    }

    /** Find id up to the certification page (each field needs 2 characters). */
    private CertificationPage toIdCertification(String name) {
        host.click(R.id.btn_find_user_id);
        host.waitFor(FindUserIdActivity.class);
        // A one-character name makes the screen refuse with the fill-all alert.
        host.type(R.id.input_name, name.substring(0, 1));
        host.click(R.id.btn_next);
        assertEquals("모든 항목을 입력해주세요.", host.alertMessage());
        // The alert is dismissed so that the next alertMessage call reads a new dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        host.type(R.id.input_name, name);
        host.type(R.id.input_birth, "19700515");
        host.type(R.id.input_phone, "010-1234-5678");
        host.click(R.id.btn_next);
        return new CertificationPage(host.waitFor(FindCertificationWebviewActivity.class).findViewById(R.id.webview));
    }

    private void toEmailCode() {
        toMethods("family1");
        host.click(R.id.layout_email_auth);
        host.click(R.id.btn_select_method_find_pwd_next);
        host.type(R.id.edit_name_to_find_pwd, "김보호");
        host.type(R.id.edit_email_to_find_pwd, "family1@example.com");
        host.click(R.id.btn_get_certified_num);
        // startsWith is used because the sent message continues after this text.
        assertTrue(host.alertMessage().startsWith("인증번호를 발송했습니다."));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private Activity toPhoneCertification() {
        toMethods("family2");
        host.click(R.id.layout_phone_auth);
        host.click(R.id.btn_select_method_find_pwd_next);
        // The phone path opens its web view in a screen found only by polling for the view, so
        // that screen is returned to the caller.
        host.runUntil(() -> findViewById(R.id.webview) != null, 15000);
        return host.current();
    }

    /** Find password: the id looked up, its masked phone and email shown. */
    private void toMethods(String loginId) {
        host.click(R.id.btn_find_user_pwd);
        host.waitFor(FindUserPwdActivity.class);
        host.type(R.id.edit_id, loginId);
        host.click(R.id.btn_id_cfm);
        host.runUntil(() -> findViewById(R.id.select_find_pwd_method).isShown(), 15000);
        // The email mask keeps the first two characters of the id and then five asterisks; for
        // family1, the text starts with fa followed by five asterisks.
        assertEquals(loginId.substring(0, 2) + "*****@example.com", text(R.id.txt_email_mask));
        // The phone mask shows 010, four asterisks, then the last four digits.
        assertTrue(text(R.id.txt_cell_num_mask).matches("010-\\*{4}-\\d{4}"));
    }

    private void resetPassword(String password) {
        host.type(R.id.edit_new_pwd, password);
        host.type(R.id.edit_new_pwd_cfm, password);
        host.click(R.id.btn_pwd_change);
        assertEquals("비밀번호가 정상적으로 변경되었습니다.\n\n새로운 비밀번호로 로그인해주세요.", host.alertMessage());
        // The positive button closes the success alert, which moves the flow on; the tests then
        // wait for the next screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private void logIn(String loginId, String password) {
        host.type(R.id.user_id, loginId);
        host.type(R.id.user_pw, password);
        host.click(R.id.btn_login);
        host.waitFor(CalendarActivity.class);
    }

    /**
     * V is inferred from the caller's target type, so a wrong type fails with a ClassCastException
     * at the call site.
     */
    private <V extends android.view.View> V findViewById(int id) {
        return host.current().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) findViewById(id)).getText().toString();
    }
}
