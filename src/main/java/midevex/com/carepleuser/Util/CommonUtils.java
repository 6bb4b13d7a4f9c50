/*
 * Static helpers for dialogs, device identity, network gating, keyboard hiding and edge-to-edge
 * padding. The device id is derived once and cached in CarepleSharedPreferences under
 * "uniqueInfo". clearAllInformation wipes that same preferences file, so the next getDeviceUUID
 * call derives the id again. checkNetwork passes control to a CompleteHandler either at once or
 * after the user answers a dialog. None of the methods keep state of their own; all shared state
 * lives in preferences.
 */
package midevex.com.carepleuser.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import midevex.com.carepleuser.Network.CompleteHandler;
import midevex.com.carepleuser.Service.MessagingService;
import midevex.com.carepleuser.Service.SessionManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Passing no destination means confirming only closes the dialog.
     */
    public static void showFatalError(final Activity baseActivity, String errMsg) {
        showFatalError(baseActivity, errMsg, null);
    }

    /**
     * With destinationActivity set, confirming opens it with FLAG_ACTIVITY_CLEAR_TOP (and
     * SINGLE_TOP, so an open instance is kept with its extras, not re-created) and finishes
     * baseActivity with no transition animation. With null, confirming only closes the dialog.
     */
    public static void showFatalError(final Activity baseActivity, String errMsg, final Class<? extends Activity> destinationActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

                if (destinationActivity != null) {
                    Intent intent = new Intent();
                    intent.setClass(baseActivity, destinationActivity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    baseActivity.startActivity(intent);
                    baseActivity.overridePendingTransition(0, 0);
                    baseActivity.finish();
                }
            }
        });
        builder.setMessage(errMsg);
        builder.show();
    }

    /**
     * Returns the cached id when one exists. Otherwise it tries, in order, ANDROID_ID, the
     * telephony device id and the push token, each turned into a name-based UUID by
     * nameUUIDFromBytes, so the same input always yields the same UUID string.
     */
    public static String getDeviceUUID(Context context) {
        String clientUUID;
        String uuid = CarepleSharedPreferences.getPreferences(context, "uniqueInfo");
        // An empty string means nothing has been cached yet, since getPreferences returns "" for a
        // missing key.
        if (uuid != null && !uuid.equals("")) {
            clientUUID = CarepleSharedPreferences.getPreferences(context, "uniqueInfo");
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID deviceUuid = null;
            // The fallback chain runs only when ANDROID_ID equals this fixed value; any other
            // value is hashed directly.
            if (!"9774d56d682e549c".equals(androidId)) {//중복되는 알려진 ANDROID_ID가 아니면 그대로 사용
                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            } else {
                final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                if (deviceId != null) {
                    deviceUuid = UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8));
                } else {
                    // Without a push token either, a random id is made (and cached below).
                    String token = SessionManager.getToken();
                    deviceUuid = token != null ? UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
                }
            }

            // Caching keeps later calls stable, even when the id came from UUID.randomUUID().
            CarepleSharedPreferences.savePreferences(context, "uniqueInfo", deviceUuid.toString());
            clientUUID = deviceUuid.toString();
        }

        return clientUUID;
    }

    /**
     * Clearing every preference also drops the cached "uniqueInfo" id, and MessagingService is
     * asked to set the badge count to 0.
     */
    public static void clearAllInformation(Context context) {
        CarepleSharedPreferences.removeAllPreferences(context);
        MessagingService.sendBadgeCount(context, 0);
    }

    /**
     * With an active network, handler.doComplete runs at once. Otherwise a non-cancelable dialog
     * appears: its positive button dismisses it and calls doComplete, while the negative button
     * only dismisses, so the handler never runs on that path.
     */
    public static void checkNetwork(Context context, final CompleteHandler handler) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a null result is treated as offline; isConnected is not consulted.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (activeNetwork == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setTitle("네트워크에 접속할 수 없습니다.")
                    .setMessage("네트워크 연결상태를 확인해주세요.")
                    .setCancelable(false)
                    .setPositiveButton("재접속", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            handler.doComplete();
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            AlertDialog alert = builder.create();
            // The dialog's buttons exist only after show(), so their text color is set afterwards.
            alert.show();
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.argb(255, 255, 103, 138));
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.argb(255, 255, 103, 138));
        } else {
            handler.doComplete();
        }
    }

    public static void showAlert(Context context, String title, String message, String positiveText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // A null or empty title leaves the title unset; the two-argument overload relies on this
        // by passing null.
        if(title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.show();
    }

    public static void showAlert(Context context, String message, String positiveText) {
        showAlert(context, null, message, positiveText);
    }

    public static void showErrorAlert(Context context, JSONObject result) throws JSONException {
        // A null result yields empty strings. JSONObject.getString throws JSONException when a key
        // is absent, so a missing message or resultCode propagates to the caller.
        String message = result != null && result.getString("message") != null ? result.getString("message") : "";
        String resultCode = result != null && result.getString("resultCode") != null ? result.getString("resultCode") : "";

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Example: message "Bad" and code "40900" give the fixed notice, a blank line, "Bad", then
        // "40900" on the last line.
        String alertMessage = "처리중 오류가 발생하였습니다.\n잠시후 다시 시도해 주시기 바랍니다.\n\n";
        alertMessage += message != null ? message : "";
        alertMessage += "\n" + resultCode;
        builder.setMessage(alertMessage);
        builder.show();
    }

    /**
     * When nothing has focus, a new unattached View stands in so the calls below never dereference
     * null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentView = activity.getCurrentFocus();
        if(currentView == null) {
            currentView = new View(activity);
        }
        currentView.clearFocus();
        im.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
    }
    
    /**
     * Applies only on API 35 and later; older versions keep the view's existing padding.
     */
    public static void setSafeAreaPadding(View view) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return;

        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            // Insets are read from the root window rather than the dispatched ones, so values
            // consumed by ancestors still count here.
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(v);
            if (insets == null) return windowInsets;

            // 시스템 바 기본 인셋
            int navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            int navigationBarRight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).right;
            int navigationBarLeft = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).left;
            int statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            
            // 현재 화면 회전 상태 확인
            int orientation = v.getContext().getResources().getConfiguration().orientation;
            
            // 디스플레이 컷아웃 정보 가져오기 (API 28+)
            DisplayCutout cutout = windowInsets.toWindowInsets().getDisplayCutout();
            if (cutout != null) {
                int cutoutLeft = cutout.getSafeInsetLeft();
                int cutoutRight = cutout.getSafeInsetRight();
                
                // The cutout widens side padding only in landscape. For example, navigation left 0
                // and cutout left 80 give left padding 80, while portrait keeps 0.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 가로 모드에서 컷아웃 영역을 피하도록 좌우 패딩 보정
                    navigationBarLeft = Math.max(navigationBarLeft, cutoutLeft);
                    navigationBarRight = Math.max(navigationBarRight, cutoutRight);
                }
            }

            // All four paddings are replaced, so padding set in the layout is overwritten.
            v.setPadding(
                navigationBarLeft, 
                statusBarHeight, 
                navigationBarRight, 
                navigationBarHeight
            );

            // Returning the insets unconsumed lets child views still receive them.
            return windowInsets;
        });
    }
}
