/*
 * Tests three pager widgets: a RadioButtonsGroup kept in step with a BaseViewPager, a
 * BaseViewPager whose swiping can be switched off, and a WrapContentHeightViewPager sized by its
 * pages. pages() supplies adapters whose pages hold content of known heights. drag() feeds a
 * leftward swipe through dispatchTouchEvent, then idles so posted work runs.
 */
package com.jalrilio.library.widget;

import static com.jalrilio.library.widget.WidgetHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalrilio.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerWidgetsTest {

    /** Pages holding content of the given heights. */
    private static PagerAdapter pages(int... heights) {
        // Each page is a FrameLayout added to the container and returned as its own key, so
        // isViewFromObject is an identity check and destroyItem removes that same view.
        return new PagerAdapter() {
            public int getCount() { return heights.length; }
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }
            @NonNull
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(container.getContext());
                // Full width and a fixed height; the height is what the wrap-content pager
                // measures.
                page.addView(new View(container.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights[position]));
                container.addView(page);
                return page;
            }
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        };
    }

    private static int checkedButton(RadioButtonsGroup group) {
        // Index of the one checked button, or -1 if none; the assert fails the test if two are
        // checked, and every child is cast to RadioButton.
        int checked = -1;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                assertEquals("only one checked", -1, checked);
                checked = i;
            }
        }
        return checked;
    }

    @Test
    public void radioButtonsFollowThePager() {
        Activity activity = activity();
        BaseViewPager pager = attach(new BaseViewPager(activity), 400, 400);
        pager.setAdapter(pages(10, 10, 10));
        RadioButtonsGroup group = new RadioButtonsGroup(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.controllerDrawable, "@mipmap/device_bluetooth").build());
        // Builds one button per page, three here, with the first checked to match the pager's item
        // 0.
        group.setupWithViewPager(pager);
        assertEquals(3, group.getChildCount());
        assertEquals(0, checkedButton(group));

        pager.setCurrentItem(2);
        assertEquals(2, checkedButton(group));
        // Clicking a button moves the pager too, so the link works both ways.
        group.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, checkedButton(group));
    }

    private static void drag(ViewPager pager) {
        long t = android.os.SystemClock.uptimeMillis();
        // A 250 px swipe to the left in 80 ms: down at 300, three moves, up at 50, all at y 200.
        // That is enough for the pager to go to the next page when swiping is allowed.
        float[] xs = {300, 260, 200, 120, 50};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, xs[i], 200, 0);
            pager.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
    }

    @Test
    public void lockedPagerIgnoresSwipes() {
        BaseViewPager pager = attach(new BaseViewPager(activity()), 400, 400);
        pager.setAdapter(pages(10, 10));
        // Idles first so the pages are laid out before the swipes.
        idle();
        pager.setSlideable(false);
        drag(pager);
        assertEquals(0, pager.getCurrentItem());
        pager.setSlideable(true);
        drag(pager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void wrapContentPagerTakesTheTallestPageUpToItsCap() {
        // With height WRAP_CONTENT and pages 100 and 300 tall, the pager takes the taller, 300.
        WrapContentHeightViewPager pager = attach(new WrapContentHeightViewPager(activity()), 400, ViewGroup.LayoutParams.WRAP_CONTENT);
        pager.setAdapter(pages(100, 300));
        idle();
        assertEquals(300, pager.getHeight());

        WrapContentHeightViewPager capped = attach(new WrapContentHeightViewPager(activity(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.vpMaxHeiht, "200px").build()), 400, ViewGroup.LayoutParams.WRAP_CONTENT);
        capped.setAdapter(pages(100, 300));
        idle();
        assertEquals(200, capped.getHeight());

        // Padding goes around the tallest page, and the pages get the width inside it.
        WrapContentHeightViewPager padded = attach(new WrapContentHeightViewPager(activity()), 400, ViewGroup.LayoutParams.WRAP_CONTENT);
        padded.setPadding(10, 20, 50, 40);
        padded.setAdapter(pages(100, 300));
        idle();
        // 300 plus the top 20 and bottom 40 of padding is 360; the width inside is 400 - 10 - 50 =
        // 340.
        assertEquals(360, padded.getHeight());
        assertEquals(340, padded.getChildAt(0).getWidth());
    }
}
