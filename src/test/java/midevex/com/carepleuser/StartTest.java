package midevex.com.carepleuser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import midevex.com.carepleuser.Activity.LoginActivity;

/** Job 1: the app as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void nothingStoredEndsOnLogin() {
        AppHost.startServer();
        AppHost host = new AppHost();
        host.launch();
        host.waitFor(LoginActivity.class);
    }
}
