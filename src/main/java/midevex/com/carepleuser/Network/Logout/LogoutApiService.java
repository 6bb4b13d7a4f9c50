/*
 * Ends the app session with an HTTP DELETE. All three values travel as request headers rather than
 * a body, so each one is passed on every call.
 */
package midevex.com.carepleuser.Network.Logout;

import midevex.com.carepleuser.Network.ResponseObject;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;

public interface LogoutApiService {
    @DELETE("v1/session/app")
    Call<ResponseObject<Object>> logout(@Header("uniqueInfo") String uniqueInfo, @Header("osDivCd") String osDivCd, @Header("pushKeyVal") String pushKeyVal);
}
