package midevex.com.carepleuser;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import midevex.com.carepleuser.Util.CustomProgressDialog;
import midevex.com.carepleuser.Util.Print;
import midevex.com.carepleuser.Util.ProgressDialogManager;

import com.google.firebase.FirebaseApp;

/**
 * Tracks the activity that is currently resumed so the shared loading dialog can always attach to
 * a visible window instead of the application context.
 */
public class CarepleApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private static CarepleApplication instance;

    private Activity currentActivity = null;
    private CustomProgressDialog globalDialog = null;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate() {
        super.onCreate();
        // The instance is set first, so getAppContext works for everything started after this
        // point; before onCreate runs it is still null.
        instance = this;

        registerActivityLifecycleCallbacks(this);
        initProgressDialogListener();

        FirebaseApp.initializeApp(this);
    }

    /**
     * 어디서든 Context를 가져오기 위한 메서드
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    // --- ActivityLifecycleCallbacks 구현 ---
    @Override public void onActivityResumed(Activity activity) { this.currentActivity = activity; }
    /**
     * Clear only when the paused activity is the one being tracked, so a late pause of another
     * activity cannot wipe out a newer one.
     */
    @Override public void onActivityPaused(Activity activity) { if (currentActivity == activity) currentActivity = null; }
    @Override public void onActivityDestroyed(Activity activity) {
        // The dialog belongs to the activity it was built with (its owner; getContext() is a theme
        // wrapper), so it is dismissed when that activity is destroyed rather than left attached
        // to a dead window.
        if (globalDialog != null && globalDialog.getOwnerActivity() == activity) {
            dismissGlobalDialog();
        }
    }
    @Override public void onActivityCreated(Activity a, Bundle b) {}
    @Override public void onActivityStarted(Activity a) {}
    @Override public void onActivityStopped(Activity a) {}
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}

    // --- 로딩 다이얼로그 제어 ---
    private void initProgressDialogListener() {
        // Both callbacks post to the main looper, so all dialog work runs on the UI thread in the
        // order show and dismiss were requested.
        ProgressDialogManager.setListener(new ProgressDialogManager.Listener() {
            @Override
            public void onShow() { mainHandler.post(() -> showGlobalDialog()); }
            @Override
            public void onDismiss() { mainHandler.post(() -> dismissGlobalDialog()); }
        });
    }

    private void showGlobalDialog() {
        // With no usable resumed activity the show request is dropped, not queued for later.
        if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) return;

        // 이미 보여지고 있다면 재표시 방지
        if (globalDialog != null && globalDialog.isShowing()) return;

        try {
            // 애플리케이션이 아닌, 현재 가장 앞에 보이는 '액티비티'를 부모로 사용하여 창을 얻습니다.
            globalDialog = new CustomProgressDialog(currentActivity);
            globalDialog.setOwnerActivity(currentActivity);
            globalDialog.show();
        } catch (Exception e) {
            Print.log(Log.INFO, e.toString());
            // Reset after a failed show so the next request builds a fresh dialog.
            globalDialog = null;
        }
    }


    private void dismissGlobalDialog() {
        // 객체가 존재한다면 무조건 제거를 시도합니다.
        if (globalDialog != null) {
            try {
                if (globalDialog.isShowing()) {
                    globalDialog.dismiss();
                }
            } catch (Exception e) {
                Print.log(Log.INFO, "Force dismiss error: " + e.getMessage());
            } finally {
                // This is reset even when dismiss throws, so a stale dialog cannot block later
                // shows through the isShowing check.
                globalDialog = null; // 무조건 초기화
            }
        }
    }
}
