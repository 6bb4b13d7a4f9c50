package midevex.com.carepleuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import midevex.com.carepleuser.Activity.LoginActivity;
import midevex.com.carepleuser.Activity.SplashActivity;
import midevex.com.carepleuser.Network.RetrofitService;
import midevex.com.carepleuser.Service.MessagingService;
import midevex.com.carepleuser.Service.SessionManager;
import midevex.com.carepleuser.Util.CarepleSharedPreferences;
import midevex.com.carepleuser.Util.Define;
import standin.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would play it: points the app at the stand-in server, starts
 * SplashActivity from the launcher intent, and opens every activity the app starts, keeping a
 * back stack.
 */
public class AppHost {
    public static BackendServer server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Starts a stand-in server with fresh seed data, points Define.getAPIURL() at it, and resets
     * what a new app process would not carry over (the JVM outlives one test).
     */
    public static BackendServer startServer() {
        if (server != null) server.stop();
        server = BackendServer.start(0);
        System.setProperty("careple.api.url", server.url());
        Define.PUSHFLG = false;
        // A device always has an ANDROID_ID (CommonUtils.getDeviceUUID reads it); Robolectric's has none.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        RetrofitService.TUID = null;
        try {
            for (String name : new String[]{"isLogin", "lastSentPushKey"}) {
                Field f = SessionManager.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(null, name.equals("isLogin") ? (Object) false : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** A login the app has stored (what SplashActivity logs in with). */
    public static void storeLogin(String loginId, String password) {
        CarepleSharedPreferences.savePreferences(app(), "loginId", loginId);
        CarepleSharedPreferences.savePreferences(app(), "loginPw", password);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app(), SplashActivity.class);
        return open(intent);
    }

    /** Opens an activity from an intent, as a start from the app would. */
    public Activity open(Intent intent) {
        Activity reused = clearTop(intent);
        if (reused != null) return reused;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
        } else if (!stack.isEmpty()) {
            top().pause().stop();
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        return c.get();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with the activity in the stack: closes those above it; with
     * FLAG_ACTIVITY_SINGLE_TOP hands it the intent and returns it, else closes it too (null: a new
     * one is to be made), as Android does for the standard launch mode.
     */
    private Activity clearTop(Intent intent) {
        int i = stack.size() - 1;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) return null;
        while (i >= 0 && !stack.get(i).get().getClass().getName().equals(intent.getComponent().getClassName())) i--;
        if (i < 0) return null;
        while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
            stack.remove(i).pause().stop().destroy();
            return null;
        }
        top().newIntent(intent).restart().start().resume();
        return current();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /**
     * Runs the main looper and follows the activities the app starts and finishes, until the
     * condition holds or the time runs out; returns the activity then in front.
     */
    public Activity runUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            if (done.getAsBoolean() || System.currentTimeMillis() > end) return current();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs until the given activity class is in front. */
    public <A extends Activity> A waitFor(Class<A> cls) {
        Activity a = runUntil(() -> cls.isInstance(current()), 15000);
        if (!cls.isInstance(a)) {
            throw new AssertionError("expected " + cls.getSimpleName() + " but " + (a == null ? "none" : a.getClass().getSimpleName()) + " is in front");
        }
        return cls.cast(a);
    }

    /** Logs in through LoginActivity with the given account; returns the screen that settles. */
    public Activity logIn(String loginId, String password) {
        Activity login = open(new Intent(app(), LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        ((EditText) login.findViewById(R.id.user_id)).setText(loginId);
        ((EditText) login.findViewById(R.id.user_pw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        runUntil(() -> current() != login, 15000);
        return settle();
    }

    /** The message of the latest alert dialog, or null when none with a message is showing. */
    public static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = d != null && d.isShowing() ? shadowOf(d).getMessage() : null;
        return message == null || message.length() == 0 ? null : message.toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE ...) of the latest dialog; its listener runs. */
    public static void pressDialog(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A request to the stand-in as the app would send it with the tuid: "status body". */
    public static String call(String method, String path, String tuid) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("tuid", tuid);
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return c.getResponseCode() + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Runs until no call is pending for a short while. */
    public Activity settle() {
        long[] quietSince = {System.currentTimeMillis()};
        int[] before = {-1};
        return runUntil(() -> {
            int n = stack.size();
            if (n != before[0]) {
                before[0] = n;
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 1500;
        }, 20000);
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && isOwn(next)) {
                open(next);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        while (!stack.isEmpty() && top().get().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) top().restart().start().resume();
        }
    }

    private static boolean isOwn(Intent intent) {
        return intent.getComponent().getPackageName().equals(app().getPackageName());
    }

    /** The host's part of a push message: FCM hands it to the app's messaging service. */
    public static MessagingService push(RemoteMessage message) {
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onMessageReceived(message);
        return service;
    }

    /** FCM gives the install a new token (what the Firebase stand-in's getToken then returns) and tells the app. */
    public static void newToken(String token) {
        app().getSharedPreferences("firebase_messaging_standin", 0).edit().putString("token", token).commit();
        Robolectric.buildService(MessagingService.class).create().get().onNewToken(token);
    }

    /** The user scrolls a list to its end and lets go (the list reports the idle scroll state). */
    public void scrollToEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        runUntil(() -> list.getLastVisiblePosition() == list.getCount() - 1, 5000);
        ((AbsListView.OnScrollListener) field(AbsListView.class, "mOnScrollListener", list))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The user pulls a SwipeRefreshLayout down far enough to refresh. */
    public static void pull(SwipeRefreshLayout layout) {
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener", layout)).onRefresh();
    }

    private static Object field(Class<?> cls, String name, Object of) {
        try {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts visible on the screen of an activity, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The text of a TextView of an activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of one row of a list, as its adapter draws it. */
    public static List<String> row(ListView list, int position) {
        return visibleTexts(list.getAdapter().getView(position, null, list));
    }

    /** The last app-icon badge update the app broadcast, or null. */
    public static Intent lastBadge() {
        Intent last = null;
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) last = i;
        return last;
    }

    /** The texts visible in a view (a list row, a dialog), in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Types into an EditText of the screen in front, as the keyboard would (its watchers run). */
    public void type(int id, String text) {
        ((EditText) current().findViewById(id)).setText(text);
    }

    public void click(int id) {
        current().findViewById(id).performClick();
    }

    /** The message of the alert dialog showing last, waiting for one to show; null when none shows. */
    public String alertMessage() {
        runUntil(() -> dialogMessage() != null, 15000);
        return dialogMessage();
    }
}
