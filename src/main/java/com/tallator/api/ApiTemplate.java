/*
 * Retrofit declarations for the template server: all categories, one category with its documents,
 * and document download by id. Each method returns a Call that the caller must enqueue or execute.
 */
package com.tallator.api;

import com.tallator.model.Category;
import com.tallator.model.Documents;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiTemplate {
    @GET("api/v1/categories/get/{id}?relations[]=documents")
    Call<Documents> getDocumentByCategory(@Path("id") int id);

    @GET("api/v1/categories/all")
    Call<List<Category>> getAllCategory();

    /**
     * Streamed, so the response body is not buffered whole in memory, unlike downloadDocument on
     * the same endpoint.
     */
    @GET("api/v1/documents/download")
    @Streaming
    Call<ResponseBody> download(@Query("id") String id);

    @GET("api/v1/documents/download")
    Call<ResponseBody> downloadDocument(@Query("id") String id);
}
