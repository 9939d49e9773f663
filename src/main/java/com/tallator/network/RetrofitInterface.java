/*
 * Retrofit declaration of one GET call that fetches video data, sending type and page as query
 * parameters.
 */
package com.tallator.network;

import com.tallator.video.MyDataVideo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitInterface {

    @GET("/api/video/get")
    Call<MyDataVideo> getDataVideo(@Query("type") int type,
                                   @Query("page") int page);
}
