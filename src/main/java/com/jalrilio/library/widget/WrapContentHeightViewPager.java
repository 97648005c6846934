/*
 * Sizes a ViewPager to its tallest child, capped by an optional maximum from the vpMaxHeiht
 * attribute. onMeasure lets ViewPager measure first and keeps that width, then measures each child
 * and sets the height to the tallest child plus vertical padding.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalrilio.library.R;

public class WrapContentHeightViewPager extends ViewPager {
    /**
     * -1 means no cap; it stays -1 when the view is built from code or the attribute is absent.
     */
    private int mMaxHeight = -1;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.WrapContentHeightViewPager, 0, 0);
            mMaxHeight = array.getDimensionPixelSize(R.styleable.WrapContentHeightViewPager_vpMaxHeiht, -1);
            array.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first so that getMeasuredWidth below holds the ViewPager width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxChildHeight = 0;
        View childView;
        for (int i = 0; i < getChildCount(); i++) {
            childView = getChildAt(i);
            // Each child is measured from its own layout params against the pager's specs less
            // padding, as ViewGroup.getChildMeasureSpec combines them.
            childView.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), childView.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), childView.getLayoutParams().height));
            int measuredHeight = childView.getMeasuredHeight();
            if (measuredHeight > maxChildHeight) {
                maxChildHeight = measuredHeight;
            }
        }

        // 设置最大高度
        if (mMaxHeight != -1 && maxChildHeight > mMaxHeight) {

            // For example, children of 300 and 500 with a cap of 400 give 400.
            maxChildHeight = mMaxHeight;
        }

        int measuredWidth = getMeasuredWidth();
        // The height is set directly, ignoring the incoming height spec mode. With no children it
        // is the vertical padding alone.
        setMeasuredDimension(measuredWidth, maxChildHeight + getPaddingTop() + getPaddingBottom());
    }
}
