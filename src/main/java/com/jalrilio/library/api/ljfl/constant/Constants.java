/*
 * Fixed values for the service client: base URL, header strings, response codes and sex options.
 */
package com.jalrilio.library.api.ljfl.constant;

public class Constants {

    public static final String URL = "http://service.example/";
    public static final String API_VERSION = "1.0.0";
    public static final String DEVICE_TYPE_MOBILE = "mobile";
    /**
     * Formats as name:value, giving XX-Device-Type:mobile.
     */
    public static final String HEADER_DEVICE_TYPE = String.format("%s:%s", "XX-Device-Type", DEVICE_TYPE_MOBILE);
    public static final String DEVICE_TYPE_DUSTBIN = "dustbin";
    public static final String HEADER_API_VERSION = String.format("%s:%s", "XX-Api-Version", API_VERSION);
    public static final int IDENTIFICATION_SIGN_IN = 1;
    /**
     * Callback switches on these three codes read from BaseResponse.
     */
    public static final int CODE_ERROR = 0;
    public static final int CODE_TOKEN_FAILURE = 10001;
    public static final int CODE_SUCCESS = 1;

    public static final int SEX_MAN = 1;
    public static final int SEX_WOMAN = 2;
    public static final int SEX_PRIVARY = 3;

}
