/*
 * Tests for the back-twice exit rule and the loading dialog on the login screen. The back test
 * moves the main looper's clock to step past the two-second window. The dialog tests hold the
 * server's lock, so a login call stays unanswered while its CustomProgressDialog is checked. They
 * then release the lock and check that the dialog is gone once the call ends or its screen closes.
 */
package midevex.com.carepleuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.Util.CustomProgressDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 20 and 21: back twice to close a main screen; the loading dialog during a server call. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        AppHost.startServer();
        AppHost host = new AppHost();
        host.launch();
        Activity login = host.waitFor(LoginActivity.class);
        login.onBackPressed();
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // 2100 ms is past the two-second window, so the next back press counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        login.onBackPressed();
        // A second toast shows that the window restarted instead of closing the screen.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        // A third press right after the second closes the screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void loadingDialogShowsWhileACallRunsAndGoesAfter() {
        AppHost.startServer();
        AppHost host = new AppHost();
        host.launch();
        Dialog loading;
        // While the lock is held, the login call cannot finish, so the dialog stays up long enough
        // to be seen.
        synchronized (AppHost.server) { // the stand-in answers no request while its lock is held
            LoginTest.logIn(host, "family1", "Wrong999!");
            host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog, 15000);
            loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof CustomProgressDialog && loading.isShowing());
        }
        // After the lock is released, the refusal alert appears, and by then the loading dialog
        // has been dismissed.
        host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 15000);
        assertFalse(loading.isShowing());
    }

    @Test
    public void loadingDialogGoesWithTheScreenThatShowedIt() {
        AppHost.startServer();
        AppHost host = new AppHost();
        host.launch();
        synchronized (AppHost.server) {
            LoginTest.logIn(host, "family1", "Wrong999!");
            host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CustomProgressDialog, 15000);
            Dialog first = ShadowDialog.getLatestDialog();
            host.current().finish();   // the screen closes while its call runs
            // The wait ends when no screen is current, after the finished screen is gone.
            host.runUntil(() -> host.current() == null, 5000);
            assertFalse(first.isShowing());

            host.launch();
            LoginTest.logIn(host, "family1", "Wrong999!");
            // The new login screen must show its own new dialog, not the old one.
            host.runUntil(() -> ShadowDialog.getLatestDialog() != first, 15000);
            assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
        host.settle();   // both calls are answered
    }
}
