package midevex.com.carepleuser.Network.Alert;

import midevex.com.carepleuser.Network.ListResponse;
import midevex.com.carepleuser.Network.ResponseObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface AlertApiService {
    /**
     * Retrofit leaves a null query value out of the URL, so a null pageToken sends the request
     * without that parameter.
     */
    @GET("v1/notices")
    Call<ResponseObject<ListResponse<AlertResponse>>> getAlertList(@Query("maxLength") String pageSize, @Query("pageToken") String pageToken);

    @GET("v1/notices/unreads/count")
    Call<ResponseObject<Integer>> getAlertCount();

    @PUT("v1/notices/listreads")
    Call<ResponseObject<Object>> putAlertReset();
}
