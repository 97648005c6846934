package com.jalrilio.library.util;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches bitmaps under a key (a resource id or a name). A recycled bitmap counts as absent, so it
 * is created again on the next request.
 */
public class BitmapsManager {

    private final Map<Object, Bitmap> mBitmaps = new HashMap<>();

    public interface BitmapCreator {
        Bitmap create();
    }

    /**
     * The cached bitmap, or null when there is none or it has been recycled.
     */
    public Bitmap getBitmap(Object key) {
        Bitmap bitmap = mBitmaps.get(key);
        return bitmap == null || bitmap.isRecycled() ? null : bitmap;
    }

    public Bitmap getAndCreateBitmap(Object key, BitmapCreator creator) {
        Bitmap bitmap = getBitmap(key);
        if (bitmap == null) {
            bitmap = creator.create();
            mBitmaps.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * Recycles every cached bitmap and forgets them all.
     */
    public void recycleBitmaps() {
        for (Bitmap bitmap : mBitmaps.values()) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mBitmaps.clear();
    }
}
