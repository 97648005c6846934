/*
 * Rebuilds the chain's current request with a map of default headers, sends it on with proceed and
 * logs what it does for each header. A default is added only when the request has no non-empty
 * value under that name and the map's value is non-empty. The JvmName lets Java callers reach this
 * as InterceptorUtils.
 */
@file:JvmName("InterceptorUtils")

package com.jalrilio.library.third.okhttp

import android.text.TextUtils
import com.orhanobut.logger.Logger
import okhttp3.Interceptor
import okhttp3.Response

fun Interceptor.Chain.addPublicHeaders(headers:Map<String, String>) : Response {
    val originalRequest = request()
    return proceed(originalRequest.newBuilder().apply {
        Logger.d("公共请求头：")
        headers.keys.forEach {
            // TextUtils.isEmpty treats null and "" alike, so a header that is present with an
            // empty value counts as absent, and addHeader then appends the default next to it.
            if (TextUtils.isEmpty(originalRequest.header(it)) && !TextUtils.isEmpty(headers[it])) {
                addHeader(it, headers[it]!!)
                Logger.d("$it = ${headers[it]}")
            } else {
                if (!TextUtils.isEmpty(originalRequest.header(it)))
                    Logger.d("header key= ${it}。该请求已手动添加该header。因此不自动进行添加")
                if (TextUtils.isEmpty(headers[it]))
                    Logger.d("header key= ${it}。自动进行添加的该Header，值为空。因此不自动进行添加")
            }
        }
    }.build())
}
