package com.tallator.video;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The wallpaper server's API, relative to API_Live's base URL.
 */
public interface LiveWallpaper {
    @GET("api/categories")
    Call<DataCategoryLive> getAllCategoryLive();

    /** One page of a category's walls; sort is "", "numViews" or "numLikes", cursor "" for the first page. */
    @GET("api/categories/{id}/walls")
    Call<DataLiveWall> getLiveWallOfCategory(@Path("id") String categoryId, @Query("sort") String sort, @Query("cursor") String cursor);
}
