/*
 * Sets up the application on creation: it opens a private preferences file named by
 * ConstantCfg.SP_NAME into a static field, and wraps whatever getDefaultSharedPreferences()
 * returns in an instance-held AppSharedPreferences.
 */
package com.valravo.moderncityhelper;

import android.content.SharedPreferences;

import com.jalrilio.library.application.BaseApplication;
import com.valravo.moderncityhelper.storage.AppSharedPreferences;
import com.valravo.moderncityhelper.utils.ConstantCfg;

public class App extends BaseApplication {

    /**
     * Null until onCreate runs, so reading it earlier yields null.
     */
    public static SharedPreferences ValravoSp;

    private AppSharedPreferences mSharedPreferences;

    @Override
    public void onCreate() {
        super.onCreate();
        initSp();
        mSharedPreferences = new AppSharedPreferences(getDefaultSharedPreferences());
    }

    private void initSp() {
        ValravoSp = this.getSharedPreferences(ConstantCfg.SP_NAME, MODE_PRIVATE);
    }

    /**
     * The cast throws ClassCastException if the base instance is not an App.
     */
    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }

    public AppSharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }
}
