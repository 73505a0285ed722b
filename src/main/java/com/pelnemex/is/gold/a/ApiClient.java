/*
 * Builds a Retrofit service for the AppApi interface, with JSON conversion by Gson. The base URL
 * is read from the shared preference api_base_url, falling back to a default, so a stored value
 * redirects every service built afterwards.
 */
package com.pelnemex.is.gold.a;

import com.pelnemex.is.gold.api.AppApi;
import com.pelnemex.is.gold.b.AppUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String TAG = ApiClient.class.getCanonicalName();
    private static AppApi apiService;

    public static AppApi getClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .build();

        Retrofit tigRetrofit =
                new Retrofit.Builder()
                        .baseUrl(AppUtils.getSharedPrefString("api_base_url", "https://api.sample.example:8443"))
                        .client(httpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

        // The client is rebuilt on each call and the field is simply overwritten with the newest
        // instance, so a changed base URL takes effect on the next call.
        apiService = tigRetrofit.create(AppApi.class);

        return apiService;
    }
}
