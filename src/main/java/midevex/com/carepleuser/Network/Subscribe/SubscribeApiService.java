/*
 * Retrofit interface that fetches the user's subscriptions, with no parameters, as a list of
 * SubscriberResponse entries.
 */
package midevex.com.carepleuser.Network.Subscribe;

import midevex.com.carepleuser.Network.ResponseObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface SubscribeApiService {
    @GET("v1/user/subscriptions")
    Call<ResponseObject<List<SubscriberResponse>>> getSubscribers();
}
