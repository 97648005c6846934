package com.valravo.moderncityhelper;

import android.app.Activity;
import android.os.Looper;

import com.valravo.moderncityhelper.retrofit.RetrofitUtil;
import com.valravo.moderncityhelper.utils.SPUtils;
import com.valravo.moderncityhelper.utils.ValravoUserManager;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app server stand-in once, on a free local port, and points the app at it.
 */
public class StandInServer {
    private static AppServer sServer;

    public static synchronized void start() throws Exception {
        if (sServer == null) {
            sServer = new AppServer(0, Paths.get("stubs/appserver/data.tsv"));
            System.setProperty("moderncityhelper.server", "http://127.0.0.1:" + sServer.port());
        }
    }

    /**
     * Logs in through the app's Api and stores the token and login flag as LoginActivity does.
     */
    public static String logIn() {
        String token = RetrofitUtil.getApi().login("13800000000", "123456").blockingFirst().getData().getToken();
        SPUtils.put("sp_token", token);
        ValravoUserManager.setUserLogin(true);
        return token;
    }

    /**
     * Clicks like a user, then idles the main looper, which re-enables ButterKnife's debounced
     * clicks.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most 5 seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
