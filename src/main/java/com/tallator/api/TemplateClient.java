package com.tallator.api;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TemplateClient {
    public static final String BASE_URL = "https://templates.example:81/";
    private static Retrofit retrofit = null;
    private static Retrofit retrofitDownload = null;

    /** BASE_URL, or the address in the system property "template.server.url" (the template server on this machine). */
    public static String baseUrl() {
        return System.getProperty("template.server.url", BASE_URL);
    }

    /**
     * Synchronized so concurrent first calls build only one shared Retrofit (rebuilt when baseUrl() changes). Scalars is registered
     * before Gson so plain string bodies are not parsed as JSON.
     */
    private static synchronized Retrofit getRetrofitInstance() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl())) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static ApiTemplate getApiTemplateService() {
        return getRetrofitInstance().create(ApiTemplate.class);
    }

    /**
     * Builds a new Retrofit on every call with the caller's client, and replaces retrofitDownload
     * each time.
     */
    public static ApiTemplate getApiDownloadService(OkHttpClient okHttpClient) {
        retrofitDownload = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofitDownload.create(ApiTemplate.class);
    }
}
