/*
 * Declares a Retrofit GET endpoint that fetches a terms text for the division code placed in the
 * URL path.
 */
package midevex.com.carepleuser.Network.Terms;

import midevex.com.carepleuser.Network.ResponseObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface TermsApiService {
    // url value: termDivCd
    @GET("v1/terms/{termDivCd}")
    Call<ResponseObject<String>> getTerms(@Path("termDivCd") String termDivCd);

}
