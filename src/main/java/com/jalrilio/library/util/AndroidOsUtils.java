package com.jalrilio.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

public class AndroidOsUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the action now when called on the main thread, otherwise posts it to the main Looper.
     */
    public static void runOnUiThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            sMainHandler.post(action);
        }
    }

    /**
     * Unwraps ContextWrappers until an Activity; null when there is none.
     */
    public static Activity getActivityFromContext(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
