/*
 * Retrofit endpoint that posts a FindIdCertRequest body and receives the tr_cert, tr_add and
 * tr_url certification values inside ResponseObject.
 */
package midevex.com.carepleuser.Network.Account;

import midevex.com.carepleuser.Network.ResponseObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FindIdApiService {
    @POST("/platform/idInquiry/trcert")
    Call<ResponseObject<TrCertResponse>> getCertification(@Body FindIdCertRequest findIdCertRequest);
}
