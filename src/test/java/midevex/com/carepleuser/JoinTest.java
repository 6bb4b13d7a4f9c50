/*
 * Sign-up tests. @Before opens the terms screen from login. One test walks every step to
 * ManageActivity: terms, id, password, password again, email, confirm, personal details and the
 * certification page. It then checks the new account on the server and the stored login. The other
 * tests check the TextValidation rules directly, that both terms must be accepted, and that a
 * taken id is refused.
 */
package midevex.com.carepleuser;

import android.app.Activity;
import android.util.Base64;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import midevex.com.carepleuser.Activity.JoinAgreeActivity;
import midevex.com.carepleuser.Activity.JoinCertificationActivity;
import midevex.com.carepleuser.Activity.JoinCertificationWebviewActivity;
import midevex.com.carepleuser.Activity.JoinConfirmActivity;
import midevex.com.carepleuser.Activity.JoinEmailActivity;
import midevex.com.carepleuser.Activity.JoinIdActivity;
import midevex.com.carepleuser.Activity.JoinPasswordActivity;
import midevex.com.carepleuser.Activity.JoinPasswordMoreActivity;
import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.Activity.ManageActivity;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.TextValidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: sign-up, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {
    private AppHost host;

    @Before
    public void toTerms() {
        AppHost.startServer();
        host = new AppHost();
        host.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.btn_join);
        host.waitFor(JoinAgreeActivity.class);
    }

    @Test
    public void signUpLogsTheNewAccountIn() throws Exception {
        host.click(R.id.checkbox1);
        host.click(R.id.checkbox2);
        host.click(R.id.agree);
        // Each next() call waits for that step's screen, fills its one field and taps next.
        next(JoinIdActivity.class, R.id.input_id, "newfam7");
        next(JoinPasswordActivity.class, R.id.input_password, "Secret12!");
        // The confirm step needs the same password again.
        next(JoinPasswordMoreActivity.class, R.id.input_password, "Secret12!");
        next(JoinEmailActivity.class, R.id.input_email, "newfam7@example.com");
        host.waitFor(JoinConfirmActivity.class);
        host.click(R.id.btn_next);
        host.waitFor(JoinCertificationActivity.class);
        host.type(R.id.input_name, "박새로");
        host.type(R.id.input_birth, "19880303");
        host.type(R.id.input_phone, "01099998888");
        host.click(R.id.btn_woman);
        host.click(R.id.btn_next);
        Activity web = host.waitFor(JoinCertificationWebviewActivity.class);
        CertificationPage page = new CertificationPage(web.findViewById(R.id.webview));
        // Certification finishes through the page's bridge, and the app then logs the new account
        // in.
        page.call("returnToMain", page.certify());
        host.waitFor(ManageActivity.class);
        assertTrue(AppHost.server.accountExists("newfam7"));
        assertEquals("newfam7", CarepleSharedPreferences.getPreferences(host.current(), "loginId"));
        // The stored login holds the id and password exactly as typed.
        assertEquals("Secret12!", CarepleSharedPreferences.getPreferences(host.current(), "loginPw"));
    }

    @Test
    public void idPasswordAndEmailRules() {
        // An underscore is accepted; three characters, seventeen characters or a hyphen are each
        // refused.
        assertTrue(TextValidation.idValidate("abc_12"));
        assertFalse(TextValidation.idValidate("abc"));
        assertFalse(TextValidation.idValidate("abcdefghij1234567"));
        assertFalse(TextValidation.idValidate("abc-12"));
        // Refused: a password with no special character, with no digit or capital, seven
        // characters long, or the valid one with an ampersand added.
        assertTrue(TextValidation.pwValidate("Secret12!"));
        assertFalse(TextValidation.pwValidate("Secret123"));
        assertFalse(TextValidation.pwValidate("secret!!!"));
        assertFalse(TextValidation.pwValidate("S1!s1!s"));
        assertFalse(TextValidation.pwValidate("Secret12!&"));
        // An email must have an @ and a dotted domain after it.
        assertTrue(TextValidation.emailValidate("a.b@example.co.kr"));
        assertFalse(TextValidation.emailValidate("a.b@example"));
        assertFalse(TextValidation.emailValidate("ab.example.com"));
    }

    @Test
    public void bothTermsMustBeChecked() {
        assertTrue(terms(R.id.service).contains("서비스 이용약관"));
        assertTrue(terms(R.id.privacy).contains("개인정보 처리방침"));
        // Only the first box is ticked, so tapping agree must show the alert and stay on the terms
        // screen.
        host.click(R.id.checkbox1);
        host.click(R.id.agree);
        assertEquals("케어플 서비스 이용을 위해 모든 항목에 동의가 필요합니다.", host.alertMessage());
        assertTrue(host.current() instanceof JoinAgreeActivity);
    }

    @Test
    public void takenIdIsRefused() {
        host.click(R.id.checkbox1);
        host.click(R.id.checkbox2);
        host.click(R.id.agree);
        host.waitFor(JoinIdActivity.class);
        // An id that already exists on the server.
        host.type(R.id.input_id, "family1");
        host.click(R.id.btn_next);
        assertEquals("이미 사용중인 아이디입니다.", host.alertMessage());
        assertTrue(host.current() instanceof JoinIdActivity);
    }

    /** The page a terms view was given (base64, as JoinAgreeActivity loads it). */
    private String terms(int id) {
        WebView view = host.current().findViewById(id);
        // The poll waits until loadData has been called on the view. The data is then decoded from
        // base64 and read as UTF-8.
        host.runUntil(() -> shadowOf(view).getLastLoadData() != null, 15000);
        return new String(Base64.decode(shadowOf(view).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    private void next(Class<? extends Activity> screen, int field, String text) {
        host.waitFor(screen);
        host.type(field, text);
        // The button id is the same on every step that uses this helper.
        host.click(R.id.btn_next);
    }
}
