/*
 * Builds the Retrofit clients the app uses to reach its server. getApi() lazily creates one
 * RetrofitUtil, whose constructor builds a Retrofit with a Gson converter, the RxJava2 call
 * adapter and the client from OkHttpUtils, then returns an Api proxy from that Retrofit.
 * getWebService() separately builds and caches a WebService on its own OkHttp client, which adds
 * an authorization header to every request and logs traffic. Both take their base URL from the
 * system property moderncityhelper.server and fall back to a fixed default when it is unset.
 */
package com.valravo.moderncityhelper.retrofit;

import com.google.gson.GsonBuilder;
import com.jalrilio.library.json.GsonTypeAdapterFactory;
import com.jalrilio.library.third.okhttp.InterceptorUtils;
import com.jalrilio.library.third.okhttp.LogInterceptor;
import com.jalrilio.library.util.OkHttpUtils;
import com.valravo.moderncityhelper.Api;
import com.valravo.moderncityhelper.App;
import com.valravo.moderncityhelper.api.Constants;
import com.valravo.moderncityhelper.api.WebService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit
 */
public class RetrofitUtil {
    /**
     * Holds the single RetrofitUtil. It is created on the first getApi() call and kept for
     * the life of the process.
     */
    private static RetrofitUtil instance;
    /**
     * Api proxy most recently made by getServer().
     */
    private Api apiServer=null;
    /**
     * Built once in the constructor through init(); getServer() needs it to be non-null.
     */
    private Retrofit mRetrofit = null;
    /**
     * Static and independent of instance, so getWebService() works even if getApi() has never been
     * called.
     */
    private static WebService sWebService;
    private RetrofitUtil() {
        init();
    }

    /**
     * The first call runs the constructor, which builds mRetrofit; every call then goes through
     * getServer() on the same instance.
     */
    public static Api getApi() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance.getServer();
    }

    private void init() {
        initRetrofit();
    }

    private void initRetrofit() {
        // The RxJava2 adapter lets Api methods return reactive types, which the activities
        // subscribe to with subscribeOn/observeOn.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("moderncityhelper.server", "https://www.service.example"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(OkHttpUtils.getOkHttpClient())
                .build();
    }

    /**
     * Creates a proxy for the Api interface from mRetrofit and returns it.
     */
    public Api getServer() {
        if (apiServer == null) {
            apiServer = mRetrofit.create(Api.class);
        }
        apiServer=mRetrofit.create(Api.class);
        return apiServer;
    }

    /**
     * Built on the first call only; later calls return the cached proxy with the same client and
     * interceptors.
     */
    public static WebService getWebService(){
        if (sWebService==null){
            sWebService= new Retrofit.Builder()
                    .baseUrl(System.getProperty("moderncityhelper.server", "https://www.service.example"))
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .registerTypeAdapterFactory(new GsonTypeAdapterFactory())
                            .create()))
                    .client(new OkHttpClient.Builder()
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // The token is read on each request, not when the client is
                                    // built, so a token saved later by setAuthorization() applies
                                    // without rebuilding; before any login it is null.
                                    Map<String, String> headers = new HashMap<>();
                                    headers.put(Constants.HEADER_AUTHORIZATION, App.getInstance().getSharedPreferences().getAuthorization());
                                    // The Response returned from InterceptorUtils becomes this
                                    // interceptor's result, so that helper also carries the
                                    // request on down the chain.
                                    return  InterceptorUtils.addPublicHeaders(chain,headers);
                                }
                            })
                            .addInterceptor(new LogInterceptor())
                            .build())
                    .build()
                    .create(WebService.class);
        }
        return sWebService;
    }
}
