/*
 * Contract for one configurable API call: set the dialog flag, error text and error destination
 * first, then run() starts the call and returns its subscription.
 */
package midevex.com.carepleuser.Network;

import android.app.Activity;

import io.reactivex.rxjava3.disposables.Disposable;

public interface ApiService {
    void setShowProgressDialog(boolean isShow);

    void setOnErrorDestinationActivity(Class<? extends Activity> clazz);

    void setCustomErrorMessage(String customErrorMessage);

    Disposable run();
}
