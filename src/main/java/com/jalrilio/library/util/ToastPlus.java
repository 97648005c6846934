package com.jalrilio.library.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts that reuse one Toast: per instance (singleShow*) or for the whole process (globalShow*).
 * Call from the main thread.
 */
public class ToastPlus {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    private static Toast sGlobalToast;
    private final Context mContext;
    private Toast mToast;

    public ToastPlus(Context context) {
        mContext = context.getApplicationContext();
        sContext = mContext;
    }

    public void singleShowShort(String text) {
        singleShow(text, Toast.LENGTH_SHORT);
    }

    public void singleShowLong(String text) {
        singleShow(text, Toast.LENGTH_LONG);
    }

    private void singleShow(String text, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, text, duration);
        mToast.show();
    }

    public static void globalShowLong(Context context, String text) {
        sContext = context.getApplicationContext();
        globalShow(text, Toast.LENGTH_LONG);
    }

    /**
     * Uses the context of the last ToastPlus built or of the last globalShowLong call.
     */
    public static void globalShowShort(String text) {
        globalShow(text, Toast.LENGTH_SHORT);
    }

    private static void globalShow(String text, int duration) {
        if (sGlobalToast != null) {
            sGlobalToast.cancel();
        }
        sGlobalToast = Toast.makeText(sContext, text, duration);
        sGlobalToast.show();
    }

    /**
     * A new Toast each time.
     */
    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
