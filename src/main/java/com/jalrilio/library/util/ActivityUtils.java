package com.jalrilio.library.util;

import android.app.Activity;
import android.view.View;

public class ActivityUtils {

    /**
     * Hides the navigation bar; it comes back for a while on a swipe from the screen edge.
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
