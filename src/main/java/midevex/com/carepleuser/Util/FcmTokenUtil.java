/*
 * Fetches the Firebase messaging token and retries after a fixed delay when the task fails or
 * yields a null or empty token. Each retry is posted to the main looper and calls
 * getTokenWithRetryDelay again with maxRetry reduced by one, so maxRetry 2 means at most three
 * attempts. TokenCallback receives exactly one result. The blocking variant wraps the same call
 * with a latch and returns the token or null.
 */
package midevex.com.carepleuser.Util;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class FcmTokenUtil {
    public interface TokenCallback {
        void onSuccess(String token);
        void onFailure(Exception e);
    }

    // 비동기, 콜백 기반
    public static void getTokenWithRetryDelay(int maxRetry, long delayMillis, TokenCallback callback) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        Exception e = task.getException();
                        // maxRetry counts the retries left. At 0, the task's exception goes to
                        // onFailure, or a generic one when the task has none.
                        if (maxRetry > 0) {
                            Print.log(Log.DEBUG, "재시도 남음 → " + maxRetry + "회, " + delayMillis + "ms 후 재시도");
                            retryLater(maxRetry, delayMillis, callback);
                        } else {
                            callback.onFailure(e != null ? e : new Exception("FCM token fetch failed"));
                        }
                        return;
                    }

                    String token = task.getResult();
                    if (token != null && !token.isEmpty()) {
                        callback.onSuccess(token);
                    } else {
                        Print.log(Log.DEBUG, "토큰 null/empty, 재시도 남음: " + maxRetry);
                        if (maxRetry > 0) {
                            retryLater(maxRetry, delayMillis, callback);
                        } else {
                            callback.onFailure(new Exception("FCM token is null or empty"));
                        }
                    }
                });
    }

    // 동기식 (백그라운드 스레드 전용)
    // 단, 메인 스레드에서 사용 금지!
    public static String getTokenWithRetryDelayBlocking(int maxRetry, long delayMillis) {
        // Returns null on failure or when interrupted. getTokenWithRetryDelay calls back exactly
        // once, after its last attempt, so the wait lasts until then.
        AtomicReference<String> result = new AtomicReference<>(null);
        // Task listeners and retries both run on the main looper, so awaiting on the main thread
        // would block the very thread that must count the latch down.
        CountDownLatch latch = new CountDownLatch(1);

        // AtomicReference carries the token from the listener thread to the waiting thread. Both
        // callbacks count down, so await ends once a final result arrives.
        getTokenWithRetryDelay(maxRetry, delayMillis, new TokenCallback() {
            public void onSuccess(String token) {
                result.set(token);
                latch.countDown();
            }

            public void onFailure(Exception e) {
                Print.log(Log.INFO, e.toString());
                latch.countDown();
            }
        });

        try {
            // 마지막 시도의 결과가 올 때까지 기다림
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }

        return result.get();
    }

    private static void retryLater(int maxRetry, long delayMillis, TokenCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(() ->
                getTokenWithRetryDelay(maxRetry - 1, delayMillis, callback), delayMillis);
    }
}
