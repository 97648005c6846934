/*
 * Holds shared constants: the server host, the shared preferences file name, preference keys for
 * login state, user, token and id, the prefix placed before a token, and a set of CODE_ keys.
 */
package com.valravo.moderncityhelper.utils;

public class ConstantCfg {

    public static final String HOST = "https://www.app-server.example";

    public static final String SP_NAME = "hzx_zam";

    public static final String SP_HAS_USER_LOGIN = "sp_has_uer_login";
    public static final String SP_USER = "sp_user";
    public static final String SP_TOKEN = "sp_token";
    public static final String SP_UUID = "sp_uid";

    public static final String TOKEN_XX = "Bearer ";

    public static final String CODE_ID = "code_id";
    public static final String CODE_PHONE = "code_phone";
    public static final String CODE_TIME = "code_time";
    public static final String CODE_NAME = "code_name";
    public static final String CODE_TITLE = "code_title";
}
