/*
 * Sends messages to the Android log at info or error level, turning objects into text and running
 * String.format when arguments are passed. Info messages use a tag set by init: the Context's
 * package name, or a fixed default when the context is null. Error messages always use a fixed
 * tag.
 */
package com.jalrilio.library.util;

import android.content.Context;
import android.util.Log;

/**
 * 打印LOG 到控制台
 */
public class L {

    private static String TAG_I;

    static {
        // Sets the default info tag before any call to init.
        init(null);
    }


    private L() {
    }

    public static void init(Context context) {
        TAG_I = context == null ? "Log.i" : context.getPackageName();
    }

    public static void i(Object o) {
        i(o == null ? "null" : o.toString());
    }

    public static void i() {
        i("———分割线———");
    }

    public static void i(String msg, Object... args) {
        // A call with only a string resolves to i(String), so formatting happens only when
        // arguments are given.
        i(String.format(msg, args));
    }

    public static void iF(String msg, Object... args) {
        i(msg, args);
    }

    public static void i(String msg) {
        i(TAG_I, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }


    private static final String TAG_E = "Log.e";

    public static void e(Object o) {
        e(o == null ? "null" : o.toString());
    }

    public static void e() {
        e(" ");
    }

    public static void e(String msg, Object... args) {
        e(String.format(msg, args));
    }

    public static void e(String msg) {
        e(TAG_E, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
