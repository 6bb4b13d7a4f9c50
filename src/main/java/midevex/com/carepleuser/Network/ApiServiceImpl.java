/*
 * Runs one HTTP call off the main thread and turns its JSON reply into success, re-login or an
 * error screen. Subclasses supply only request(), which returns the raw response text. run() shows
 * an optional progress dialog, calls request() on an IO thread, and passes the text to
 * commonProcess on the main thread. Call the setters before run(): it reads the dialog flag when
 * it starts, and the error fields when the reply arrives.
 */
package midevex.com.carepleuser.Network;

import android.app.Activity;

import midevex.com.carepleuser.Util.CommonUtils;
import midevex.com.carepleuser.Util.CustomProgressDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ApiServiceImpl implements ApiService {
    protected Activity context;
    protected JSONObject data;
    protected ApiServiceHandler handler;
    protected Class<? extends Activity> onErrorDestinationActivity;

    /**
     * Read both when run starts and when the result arrives; the dialog is shown unless this is
     * turned off.
     */
    boolean showProgressDialog = true;
    protected String customErrorMessage;

    public ApiServiceImpl(Activity context, JSONObject data, ApiServiceHandler handler) {
        this.context = context;
        this.data = data;
        this.handler = handler;
    }

    public ApiServiceImpl(Activity context, ApiServiceHandler handler) {
        this(context, null, handler);
    }

    @Override
    public void setOnErrorDestinationActivity(Class<? extends Activity> clazz) {
        this.onErrorDestinationActivity = clazz;
    }

    /**
     * Runs on an IO thread. A null return or a thrown exception reaches commonProcess as "", which
     * fails JSON parsing and shows the generic error.
     */
    protected abstract String request();

    private void done(JSONObject json) throws JSONException {
        handler.doComplete(json);
    }


    @Override
    public Disposable run() {
        CustomProgressDialog pdialog = showProgressDialog
                ? new CustomProgressDialog(context)
                : null;

        if (showProgressDialog) {
            pdialog.show();
        }

        // fromCallable reports a null return as an error, and onErrorReturn turns every error into
        // "", so the subscriber always gets a string. The delay holds a successful result for 100
        // ms before it is delivered.
        return Observable.fromCallable(this::request)
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn((e) -> {
                    e.printStackTrace();
                    return "";
                })
                .subscribe((result) -> {
                    if (showProgressDialog) {
                        pdialog.dismiss();
                    }

                    commonProcess(result);
                });
    }

    private void commonProcess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // getString throws when resultCode is missing, which lands in the catch below. 20000
            // goes to the handler; 40101 goes to re-login with run passed in so the call can be
            // repeated; any other code shows an error screen.
            String resultCode = json.getString("resultCode");
            switch (resultCode) {
                case "20000":
                    done(json);
                    break;
                case "40101":
                    CommonUtils.reLogin(context, this::run);
                    break;
                default:
                    // A non-empty custom message replaces the server text entirely. Otherwise the
                    // generic text is followed by a blank line and the server message, if there is
                    // one; for example, message "expired" gives the generic text + "\n\n" +
                    // "expired". A missing message key throws and shows only the generic text.
                    String message = customErrorMessage != null && !customErrorMessage.isEmpty()
                            ? customErrorMessage
                            : "오류가 발생하였습니다.\n잠시후 다시 시도해 주시기 바랍니다." + (!json.getString("message").isEmpty()
                            ? "\n\n" + json.getString("message")
                            : "");
                    CommonUtils.showFatalError(context, message, onErrorDestinationActivity);
            }
        } catch (JSONException e) {
            // Covers unparsable bodies, including the "" substituted for failed requests, and
            // missing keys.
            e.printStackTrace();
            CommonUtils.showFatalError(context, "오류가 발생하였습니다.\n잠시후 다시 시도해 주시기 바랍니다.", onErrorDestinationActivity);
        }
    }

    @Override
    public void setShowProgressDialog(boolean isShow) {
        this.showProgressDialog = isShow;
    }

    @Override
    public void setCustomErrorMessage(String customErrorMessage) {
        this.customErrorMessage = customErrorMessage;
    }
}
