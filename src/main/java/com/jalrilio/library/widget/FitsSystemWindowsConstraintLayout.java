/*
 * ConstraintLayout that fits system windows only at the bottom. Both the older fitSystemWindows
 * hook and onApplyWindowInsets zero the left, top and right system insets before handing them on,
 * so only the bottom inset reaches ConstraintLayout. Below KITKAT the insets pass through
 * unchanged, and onApplyWindowInsets then skips the superclass.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;

public class FitsSystemWindowsConstraintLayout extends ConstraintLayout {

    public FitsSystemWindowsConstraintLayout(Context context) {
        super(context);
        setFitsSystemWindows(true);
    }

    public FitsSystemWindowsConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitsSystemWindows(true);
    }

    public FitsSystemWindowsConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFitsSystemWindows(true);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The Rect is changed in place before the superclass reads it.
            insets.left = 0;
            insets.top = 0;
            insets.right = 0;

        }
        return super.fitSystemWindows(insets);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom())) : insets;
    }


}
