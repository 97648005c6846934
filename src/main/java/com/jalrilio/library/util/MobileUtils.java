/*
 * Converts dp and sp sizes to pixels using the display metrics of the given context's resources.
 * It also reads the status bar height and the screen size from those same resources.
 */
package com.jalrilio.library.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class MobileUtils {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel instead of truncating: at density 1.5, 3 dp is 4.5 px, which
        // gives 5.
        return Math.round(dpToPx(context, (float) dp));
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float spToPx(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 0 when the system gives no status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, so the check avoids
        // looking up resource id 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
