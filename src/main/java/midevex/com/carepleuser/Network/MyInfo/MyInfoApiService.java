/*
 * Retrofit interface for the user's own account: reading and updating profile data, changing the
 * password, confirming and performing withdrawal, recording an agreement, and setting an option.
 * Request bodies are loose maps, so field names are not checked at compile time.
 */
package midevex.com.carepleuser.Network.MyInfo;

import midevex.com.carepleuser.Network.ResponseObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface MyInfoApiService {
    @GET("v1/myinfo")
    Call<ResponseObject<MyInfoResponse>> getMyInfo ();

    @PUT("v1/myinfo")
    Call<ResponseObject<MyInfoResponse>> updateMyInfo(@Body Map<String, String> request);

    @PUT("v1/myinfo/password")
    Call<ResponseObject<Object>> changePassword(@Body Map<String, String> request);

    @POST("v1/myinfo/cancelconfirm")
    Call<ResponseObject<String>> confirmPasswordForWithdrawal(@Body Map<String, String> request);

    @DELETE("v1/myinfo")
    Call<ResponseObject<Boolean>> withdrawal(@Query("key") String key);

    @POST("v1/myinfo/agreement/SUBCENTER")
    Call<ResponseObject<Object>> agree();

    /**
     * Unlike the other bodies here, this map takes Object values, so non-string option values such
     * as booleans can be sent.
     */
    @PUT("v1/myinfo/option")
    Call<ResponseObject<Object>> putEarlyAlim(@Body Map<String, Object> request);
}
