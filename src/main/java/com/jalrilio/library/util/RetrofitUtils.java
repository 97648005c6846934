package com.jalrilio.library.util;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Builds a Retrofit service on the shared OkHttp client, with bodies read and written by Gson.
     * baseUrl must end in "/".
     */
    public static <T> T createService(Class<T> service, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpUtils.getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
