/*
 * Turns a resource id into a color, string, array, drawable, bitmap, animation, animator or
 * inflated view, each resolved through the given context. Most methods forward straight to
 * ContextCompat, Resources, AnimationUtils, AnimatorInflater or LayoutInflater. Only
 * findBitmapById adds logic: it either decodes the resource or draws the drawable onto a new
 * canvas.
 */
package com.jalrilio.library.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.content.ContextCompat;

public class ResourcesUtils {

    public static int findColorById(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static ColorStateList findColorStateListById(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static String findStringById(Context context, int id) {
        return context.getString(id);
    }

    public static String[] findStringArrayById(Context context, int id) {
        return context.getResources().getStringArray(id);
    }

    public static int[] findIntArrayById(Context context, int id) {
        return context.getResources().getIntArray(id);
    }

    public static Drawable findDrawableById(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * A bitmap image decoded afresh, or any other drawable drawn at its intrinsic size. Each call
     * gives a bitmap of its own (a drawable's bitmap is shared through the resources' cache), so
     * callers may recycle it.
     */
    public static Bitmap findBitmapById(Context context, int id) {
        // The drawable is loaded only to choose a path. An unknown id throws here, and for a
        // bitmap image the drawable is dropped and the resource is decoded again.
        Drawable drawable = findDrawableById(context, id);
        if (drawable instanceof BitmapDrawable) {
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        // A drawable without a fixed size, such as a plain color, reports -1, and createBitmap
        // rejects sizes below 1. Math.max makes such a drawable give a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable's bounds start empty and it then draws nothing, so the bounds are set to
        // cover the whole bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Animation findAnimationById(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }

    public static Animator findAnimatorById(Context context, int id) {
        return AnimatorInflater.loadAnimator(context, id);
    }

    public static View findLayoutById(Context context, int id) {
        // Inflated with no parent, so the root's layout_* attributes are not applied and the view
        // is not attached anywhere.
        return LayoutInflater.from(context).inflate(id, null);
    }

    public static StateListAnimator findStateListAnimatorById(Context context, int id) {
        return AnimatorInflater.loadStateListAnimator(context, id);
    }
}
