package com.jalrilio.library.third.okhttp

import com.orhanobut.logger.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each request and its response. The bodies are copied, so the caller still reads them.
 */
class LogInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBody = request.body?.let { body -> Buffer().also { body.writeTo(it) }.readUtf8() } ?: ""
        Logger.d("请求：${request.method} ${request.url}\n${request.headers}$requestBody")
        val response = chain.proceed(request)
        Logger.d("响应：${response.code} ${request.url}\n${response.peekBody(Long.MAX_VALUE).string()}")
        return response
    }
}
