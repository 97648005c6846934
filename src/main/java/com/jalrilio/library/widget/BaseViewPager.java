/*
 * ViewPager whose swiping can be switched off at runtime. While mSlideable is false, both touch
 * handling and interception return false, so drags neither turn pages nor get taken from child
 * views. setSlideable changes this at any time.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {

    private boolean mSlideable = true;
    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSlideable)
            return super.onTouchEvent(ev);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSlideable)
            return super.onInterceptTouchEvent(ev);
        return false;
    }

    /**
     * 禁止滑动
     * @param slideable         true为可以滑动 false为不可滑动
     */
    public void setSlideable(boolean slideable) {
        this.mSlideable = slideable;
    }
}
