/*
 * Retrofit endpoints for password recovery: checking the user ID, fetching certification values,
 * sending and confirming an email code, and resetting the password. Every body is a free-form
 * string map, so the key names are set by the callers. The reset uses PUT while the others use
 * POST.
 */
package midevex.com.carepleuser.Network.Account;

import midevex.com.carepleuser.Network.ResponseObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface FindPasswordApiService {
    @POST("/platform/v1/passwordInquiry/usrinfo")
    Call<ResponseObject<FindPasswordUsrInfoResponse>> verifyUserId(@Body Map<String, String> userInfo);

    @POST("/platform/passwordInquiry/trcert")
    Call<ResponseObject<TrCertResponse>> getCertification(@Body Map<String, String> findPasswordRequest);

    @POST("/platform/v1/passwordInquiry/emailCheck")
    Call<ResponseObject<String>> sendCodeToEmail(@Body Map<String, String> body);

    @POST("/platform/v1/passwordInquiry/emailConfirm")
    Call<ResponseObject<String>> verifyCode(@Body Map<String, String> body);

    @PUT("/platform/v1/passwordInquiry/resetpassword")
    Call<ResponseObject<Object>> resetPassword(@Body Map<String, String> body);
}
