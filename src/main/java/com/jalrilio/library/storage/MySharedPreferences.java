/*
 * Wraps a SharedPreferences so subclasses can read and write strings through protected calls.
 */
package com.jalrilio.library.storage;

import android.content.SharedPreferences;

/**
 * Base for typed preference wrappers.
 */
public class MySharedPreferences {
    private final SharedPreferences mSharedPreferences;

    public MySharedPreferences(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    protected void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background. A following getString
        // sees the new value, but a disk failure is not reported.
        mSharedPreferences.edit().putString(key, value).apply();
    }

    protected String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }
}
