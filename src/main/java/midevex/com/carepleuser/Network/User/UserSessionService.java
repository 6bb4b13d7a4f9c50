/*
 * Retrofit endpoints for the app session: login POSTs the credentials and sends the device id, OS
 * code and push key as headers, and updatePushKey PUTs a new push key as the body.
 */
package midevex.com.carepleuser.Network.User;

import midevex.com.carepleuser.Network.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface UserSessionService {

    @POST("v1/session/app")
    Call<ResponseObject<UserSessionResponse>> login(
            @Header("uniqueInfo") String uniqueInfo,
            @Header("osDivCd") String osDivCd,
            @Header("pushKeyVal") String pushKeyVal,
            @Body UserSessionRequest body);

    @PUT("v1/session/app/pushkey")
    Call<ResponseObject<Object>> updatePushKey(@Body UpdatePushKeyRequest body);

}
