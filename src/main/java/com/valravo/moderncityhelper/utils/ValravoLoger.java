/*
 * Offers static shortcuts for error-level logging under the tag Valravo and for showing short
 * toasts.
 */
package com.valravo.moderncityhelper.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ValravoLoger {
    //打印Log.e
    public static void log(String message) {
        Log.e("Valravo", message);
    }

    //Toast吐司
    public static void toast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
