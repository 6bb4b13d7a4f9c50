/*
 * Retrofit interface for notice posts. A single post is fetched with orgId and postId in the URL
 * path, and a page of posts is listed with query parameters.
 */
package midevex.com.carepleuser.Network.Notice;

import midevex.com.carepleuser.Network.ListResponse;
import midevex.com.carepleuser.Network.ResponseObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NoticeApiService {
    @GET("v1/post/{orgId}/{postId}")
    Call<ResponseObject<NoticeResponse>> getNoticePost(@Path("orgId") String orgId, @Path("postId") String postId);

    /**
     * Retrofit omits a query parameter whose value is null, so passing a null pageToken sends the
     * request without a token.
     */
    @GET("v1/post")
    Call<ResponseObject<ListResponse<NoticeResponse>>> getNoticePostList(@Query("maxLength") String maxLength, @Query("pageToken") String pageToken);
}
