/*
 * Keeps the login authorization token in SharedPreferences under a single key through
 * MySharedPreferences' putString/getString. getAuthorization() gives null if nothing was stored.
 */
package com.valravo.moderncityhelper.storage;

import android.content.SharedPreferences;

import com.jalrilio.library.storage.MySharedPreferences;

/**
 * desc:SharePreference
 */
public class AppSharedPreferences extends MySharedPreferences {

    private final static String KEY_AUTHORIZATION = "KEY_AUTHORIZATION";

    public AppSharedPreferences(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public void setAuthorization(String authorization){
        putString(KEY_AUTHORIZATION,authorization);
    }

    public String getAuthorization(){
        // Null means nothing was stored; after logout MainActivity stores "".
        return getString(KEY_AUTHORIZATION,null);
    }
}
