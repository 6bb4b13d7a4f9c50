/*
 * Retrofit interface for sign-up. It sends a loginId as a query and gets a String back, and it
 * requests a TrCertResponse with a map body.
 */
package midevex.com.carepleuser.Network.Register;

import midevex.com.carepleuser.Network.Account.TrCertResponse;
import midevex.com.carepleuser.Network.ResponseObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegisterApiService {
    @GET("v1/registration/id")
    Call<ResponseObject<String>> getLoginId(@Query("loginId") String loginId);

    /**
     * This path has no v1 prefix, unlike the other endpoint here, so it resolves to a different
     * location under the base URL.
     */
    @POST("register/trcert")
    Call<ResponseObject<TrCertResponse>> getRegisterCert(@Body Map<String, Object> request);
}
