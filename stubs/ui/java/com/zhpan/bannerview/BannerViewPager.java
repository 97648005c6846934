/*
 * Stand-in for BannerViewPager (com.zhpan.bannerview, not served on Maven Central): a layout
 * holding a ViewPager2 that shows the pages of a BaseBannerAdapter, with only the members the
 * project calls, plus create(list), which hands the banner its pages.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T, VH extends BaseViewHolder<T>> extends FrameLayout {

    private final ViewPager2 mViewPager;

    private BaseBannerAdapter<T, VH> mAdapter;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T, VH> setAdapter(BaseBannerAdapter<T, VH> adapter) {
        mAdapter = adapter;
        return this;
    }

    public void create(List<? extends T> data) {
        mAdapter.setData(data);
        mViewPager.setAdapter(mAdapter);
    }
}
