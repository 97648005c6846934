/*
 * Builds a route URI toward the given coordinates, URI-encodes the destination name into it, and
 * starts it as an activity.
 */
package com.jalrilio.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URISyntaxException;

public class MapUtils {
    /**
     * 跳转高德地图
     *
     * @param context   上下文
     * @param latitude  纬度
     * @param longitude 经度
     * @param name      目的地名称
     */
    public static void goAmap(Context context, double latitude, double longitude,String name) {
        try {
            context.startActivity(Intent.getIntent("androidamap://route?sourceApplication=com.example.mapapp&dlat=" + latitude + "&dlon=" + longitude + "&dname="+Uri.encode(name)+"&dev=0&t=0"));
        } catch (URISyntaxException e) {
            // Only URI parse errors are caught here, and they are just logged.
            Log.e("goError", e.getMessage());
        }

    }
}
