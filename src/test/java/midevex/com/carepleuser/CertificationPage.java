package midevex.com.carepleuser;

import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the identity-check page, which loads nothing under Robolectric: reads what
 * the app asked its WebView to load (Define.CERTIFICATE_URL with tr_cert, tr_add, tr_url), calls
 * tr_url with tr_cert as the page does, and calls the app's JavaScript interface "Android" on a
 * thread of its own with a looper, as a device's WebView does (its JavaBridge thread).
 */
final class CertificationPage {
    private final WebView webView;
    private final Handler bridge;

    CertificationPage(WebView webView) {
        this.webView = webView;
        HandlerThread thread = new HandlerThread("JavaBridge");
        thread.setDaemon(true);
        thread.start();
        bridge = new Handler(thread.getLooper());
    }

    /** The person is certified: the page calls tr_url with tr_cert; returns the answer (data). */
    String certify() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String trCert = url.replaceAll(".*[?&]tr_cert=([^&]*).*", "$1");
        String trUrl = url.replaceAll(".*&tr_url=", "");
        HttpURLConnection c = (HttpURLConnection) new URL(trUrl + "?tr_cert=" + trCert).openConnection();
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().get("data").getAsString();
        }
    }

    /** The page's script calls Android.method(args...). */
    void call(String method, String... args) {
        Object js = shadowOf(webView).getJavascriptInterface("Android");
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        run(() -> {
            try {
                js.getClass().getMethod(method, types).invoke(js, (Object[]) args);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Runs r on the bridge thread (e.g. a tap on a dialog it shows) and waits until that thread is idle. */
    void run(Runnable r) {
        await(r);
        await(() -> { });   // what r posted to the bridge thread runs before this
    }

    private void await(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] failure = new Throwable[1];
        bridge.post(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        try {
            if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("the bridge thread did not finish");
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) throw new AssertionError(failure[0]);
    }
}
