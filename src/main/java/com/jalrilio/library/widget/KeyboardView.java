/*
 * A blank spacer view whose height follows the soft keyboard: at construction it registers with
 * SoftKeyBoardListener2 for the activity resolved from its context, and on each report it sets its
 * own layout height to the reported keyboard height.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalrilio.library.listener.SoftKeyBoardListener2;
import com.jalrilio.library.util.AndroidOsUtils;

public class KeyboardView extends View {
    private static final String TAG = "KeyboardView";

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Registered once per instance, in the constructor; the activity passed is whatever
        // AndroidOsUtils resolves from this view's context.
        SoftKeyBoardListener2.setListener(AndroidOsUtils.getActivityFromContext(getContext()), new SoftKeyBoardListener2.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyboardHeightChange(boolean isShow, int keyboardHeight) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // The height is set to keyboardHeight whether or not isShow is true, and only when
                // it changes: setLayoutParams lays the window out again, which calls this again.
                if (layoutParams.height != keyboardHeight) {
                    layoutParams.height = keyboardHeight;
                    setLayoutParams(layoutParams);
                }
            }
        });
    }
}
