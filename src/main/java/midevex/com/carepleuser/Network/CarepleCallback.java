/*
 * Adapts Retrofit's Callback to two simpler hooks. onSuccess receives 2xx responses together with
 * the message RetrofitService.parse extracts, and onFailure receives a single displayable string
 * for error responses and transport failures.
 */
package midevex.com.carepleuser.Network;

import midevex.com.carepleuser.Util.Print;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CarepleCallback<T> implements Callback<T> {
    public CarepleCallback() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            this.onSuccess(RetrofitService.parse(response).getMessage(), response);
        } else {
            this.onFailure(RetrofitService.parseError(response).getMessage());
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // A cancelled call is only logged, and neither subclass hook runs.
        if (call.isCanceled()) {
            Print.log(1, "canceled retrofit api call");
        } else {
            String msg;
            // Falls back to a generic Korean error text when the exception carries no message.
            if (t.getMessage() != null && !t.getMessage().isEmpty()) {
                msg = t.getMessage();
            } else {
                msg = "오류가 발생하였습니다.";
            }

            if (isNetworkError(t)) {
                msg = "네트워크 연결 상태가 좋지 않습니다.\n확인 후 다시 시도해주세요.";
                this.onFailure(msg);
            } else {
                this.onFailure(msg);
            }

        }
    }

    public abstract void onSuccess(String message, Response<T> response);

    public abstract void onFailure(String message);

    private static boolean isNetworkError(Throwable t) {
        // The IOException check also covers the other four types, which all extend it, so every
        // IOException counts as a network error.
        return t instanceof SocketTimeoutException || t instanceof ConnectException || t instanceof UnknownHostException || t instanceof NoRouteToHostException || t instanceof IOException;
    }
}
