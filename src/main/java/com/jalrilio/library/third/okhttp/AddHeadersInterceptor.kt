/*
 * Adds the configured headers to each intercepted request through addPublicHeaders, which skips
 * headers the request already carries.
 */
package com.jalrilio.library.third.okhttp

import okhttp3.Interceptor
import okhttp3.Response

class AddHeadersInterceptor(val headers: Map<String, String>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.addPublicHeaders(headers)
    }
}
