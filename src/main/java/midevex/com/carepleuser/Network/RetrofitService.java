package midevex.com.carepleuser.Network;

import android.os.Handler;
import android.os.Looper;

import midevex.com.carepleuser.Util.Define;
import midevex.com.carepleuser.Util.ProgressDialogManager;

import com.google.gson.Gson;

import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services. createService sends the current TUID in the "tuid" header and logs
 * in again through TuidAuthenticator on a 401; createServiceWithoutAuth sends neither. Every call
 * shows the loading dialog while it runs, and callbacks are delivered on the main thread.
 */
public class RetrofitService {
    public static String TUID;

    private static final Interceptor PROGRESS_INTERCEPTOR = chain -> {
        ProgressDialogManager.start();
        try {
            return chain.proceed(chain.request());
        } finally {
            ProgressDialogManager.end();
        }
    };

    private static final Interceptor TUID_INTERCEPTOR = chain -> {
        Request.Builder builder = chain.request().newBuilder();
        // The header is read at request time, so a TUID set after the service was created is sent.
        if (TUID != null) {
            builder.header("tuid", TUID);
        }
        return chain.proceed(builder.build());
    };

    private static final OkHttpClient AUTH_CLIENT = new OkHttpClient.Builder()
            .addInterceptor(PROGRESS_INTERCEPTOR)
            .addInterceptor(TUID_INTERCEPTOR)
            .authenticator(TuidAuthenticator.getInstance())
            .build();

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(PROGRESS_INTERCEPTOR)
            .build();

    private static final Executor MAIN_THREAD_EXECUTOR = new Executor() {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    public static void addTUID(String tuid) {
        TUID = tuid;
    }

    public static <S> S createService(Class<S> serviceClass) {
        return build(AUTH_CLIENT).create(serviceClass);
    }

    public static <S> S createServiceWithoutAuth(Class<S> serviceClass) {
        return build(CLIENT).create(serviceClass);
    }

    private static Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(Define.getAPIURL())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD_EXECUTOR)
                .build();
    }

    /**
     * The body of a successful response, which is always a ResponseObject.
     */
    public static <T> ResponseObject parse(Response<T> response) {
        return (ResponseObject) response.body();
    }

    /**
     * The error body read as a ResponseObject; null when there is none or it is not one.
     */
    public static ResponseObject parseError(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return null;
        }
        try {
            return new Gson().fromJson(errorBody.charStream(), ResponseObject.class);
        } catch (Exception e) {
            return null;
        }
    }
}
