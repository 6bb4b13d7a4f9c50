/*
 * Retrofit interface for the user's organization links. It lists them and connects or disconnects
 * one pairing identified by orgId and visId.
 */
package midevex.com.carepleuser.Network.Organization;

import midevex.com.carepleuser.Network.ResponseObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OrgApiService {
    @GET("v1/user/organizations")
    Call<ResponseObject<List<OrgResponse>>> getOrganizationList();

    /**
     * Adding and removing use the same path and the same query pair. Only the HTTP method, POST or
     * DELETE, decides which action happens.
     */
    @POST("v1/user/organizations/connection")
    Call<ResponseObject<Boolean>> addConnection(@Query("orgId") String orgId, @Query("visId") String visId);

    @DELETE("v1/user/organizations/connection")
    Call<ResponseObject<Boolean>> removeConnection(@Query("orgId") String orgId, @Query("visId") String visId);
}
