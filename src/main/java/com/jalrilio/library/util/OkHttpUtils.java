/*
 * Lazily builds one OkHttp client, with fixed connect, read and write timeouts and a logging
 * interceptor, and hands the same client to every caller.
 */
package com.jalrilio.library.util;

import com.jalrilio.library.third.okhttp.LogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient sOkHttpClient;

    /**
     * One client for the process, so all requests share its connection pool.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        // The method is synchronized on the class, so two threads racing on the first call cannot
        // each build a client.
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LogInterceptor())
                    .build();
        }
        return sOkHttpClient;
    }
}
