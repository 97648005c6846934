/*
 * Holds the authorization header name and numeric status codes as compile-time constants.
 */
package com.valravo.moderncityhelper.api

object Constants {
    const val HEADER_AUTHORIZATION = "Authorization"

    const val STATUS_OK = 200
    const val STATUS_ERROR = 400

    const val STATUS_TOKEN_FAILURE = 410_000

}
