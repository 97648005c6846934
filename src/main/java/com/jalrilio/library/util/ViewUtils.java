/*
 * Static helpers for Android views: loading drawable resources through Glide into a view's
 * background or image, drawing pressed and disabled looks by changing background alpha, and
 * converting between screen and view coordinates. Other helpers reach private framework fields by
 * reflection to set checked state silently, lay out tab widths, and read click or refresh
 * listeners. Several helpers put off their work until after layout, through a one-shot
 * global-layout listener or View.post, because widths and heights read as zero before the first
 * layout pass.
 */
package com.jalrilio.library.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ReflectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds only static methods and one nested callback interface; it has no fields, so nothing is
 * kept between calls.
 */
public class ViewUtils {

    /**
     * 加载background
     *
     * @param host   context || view || fragment || support.fragment
     * @param resId
     * @param target
     * @param <T>
     */
    public static <T extends View> void setBackground(Object host, final int resId, final T target) {
        // ImageViews go through a SimpleTarget; every other view gets a ViewTarget whose getView()
        // returns target. Both paths set the loaded drawable as the background, not as the image
        // source.
        if (target instanceof ImageView) {
            setImageViewBackground(host, resId, (ImageView) target);
        } else {
            // with(host) picks the Glide RequestManager by host type; a host of any other kind
            // makes with return null.
            with(host).load(resId).into(new ViewTarget<T, Drawable>(target) {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    getView().setBackground(resource);
                }
            });
        }
    }


    /**
     * 加载图片background
     *
     * @param host
     * @param resId
     * @param imageView
     */
    public static void setImageViewBackground(Object host, final int resId, final ImageView imageView) {
        with(host).load(resId).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                imageView.setBackground(resource);
            }
        });
    }

    public static void setImageViewSrc(Object host, int resId, ImageView imageView) {
        with(host).load(resId).into(imageView);
    }

    /**
     * Order matters: FragmentActivity is checked before Activity, and Fragment and View before
     * Context, because a FragmentActivity is an Activity and an Activity is a Context. This picks
     * the most specific Glide.with overload, so loads follow that host's lifecycle. Any other
     * host, null included, gives null.
     */
    private static RequestManager with(Object host) {
        if (host instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) host);
        } else if (host instanceof android.app.Activity) {
            return Glide.with((Activity) host);
        } else if (host instanceof androidx.fragment.app.Fragment) {
            return Glide.with((Fragment) host);
        } else if (host instanceof android.app.Fragment) {
            return Glide.with((android.app.Fragment) host);
        } else if (host instanceof android.view.View) {
            return Glide.with((View) host);
        } else if (host instanceof android.content.Context) {
            return Glide.with((Context) host);
        }
        return null;
    }

    /**
     * Sets the enabled state and shows it through the background's alpha; a view without a
     * background only changes its enabled state.
     */
    public static void setViewEnable(View target, boolean enable) {
        target.setEnabled(enable);
        if (target.getBackground() != null) {
            // A disabled view draws its background at alpha 128, about half of the full 255.
            // mutate() keeps the change off other views that share the drawable's state.
            target.getBackground().mutate().setAlpha(enable ? 255 : 128);
        }
    }

    /**
     * 设置View背景按下有alpha的效果的
     *
     * @param target
     */
    public static void setPressedBackground(View target) {
        if (target.getBackground() == null) {
            return;
        }
        // Making the view clickable lets it enter the pressed state, which the StateListDrawable
        // needs in order to switch drawables.
        target.setClickable(true);
        target.setBackground(createPressedDrawable(target.getBackground()));
    }

    /**
     * Builds two independent copies from the drawable's constant state, leaving the original
     * drawable untouched. The normal copy is fully opaque at 255 and the pressed copy is at 127,
     * roughly half. getConstantState() must return non-null for the drawable passed in.
     */
    public static StateListDrawable createPressedDrawable(Drawable backgroudDrawable) {
        StateListDrawable states = new StateListDrawable();
        Drawable normal = backgroudDrawable.getConstantState().newDrawable().mutate();
        normal.setAlpha(255);

        // The negative attribute matches any state without pressed, and the positive one matches
        // only pressed, so exactly one of the two entries applies at a time.
        states.addState(new int[]{-android.R.attr.state_pressed}, normal);
        Drawable pressed = backgroudDrawable.getConstantState().newDrawable().mutate();
        pressed.setAlpha(127);
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        return states;
    }

    /**
     * 设置view属性动画
     *
     * @param target
     */
    public static void setPressedAnimator(View target) {
        // setStateListAnimator exists only from API 21 (Lollipop); on older devices the method
        // changes nothing, not even clickable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            target.setClickable(true);
            target.setStateListAnimator(ResourcesUtils.findStateListAnimatorById(target.getContext(), com.jalrilio.library.R.animator.pressed_alpha));
        }
    }


    /**
     * Changes the checked state without firing the listener. It reads the private
     * mOnCheckedChangeListener field, detaches the listener, sets the state, then reattaches the
     * same listener. If the field is missing or unreadable, the stack trace is printed and the
     * state stays unchanged.
     */
    public static void setChecked(CompoundButton compoundButton, boolean isChecked) {
        try {
            Field field = CompoundButton.class.getDeclaredField("mOnCheckedChangeListener");
            field.setAccessible(true);
            CompoundButton.OnCheckedChangeListener listener = (CompoundButton.OnCheckedChangeListener) field.get(compoundButton);
            // Detaching before setChecked is what keeps onCheckedChanged from running; reattaching
            // afterwards keeps later user toggles reported.
            compoundButton.setOnCheckedChangeListener(null);
            compoundButton.setChecked(isChecked);
            compoundButton.setOnCheckedChangeListener(listener);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Gets the view screen location.
     *
     * @param view the view
     * @return the view screen location
     */
    public static RectF getViewScreenLocation(View view) {
        // Left and top come from getLocationOnScreen, and right and bottom add the current size.
        // For example, a 100x40 view at (20, 300) gives RectF(20, 300, 120, 340). Before layout
        // the size is 0, so the rect is empty.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Screen point to view point.
     *
     * @param view  the view
     * @param point the point
     * @return the point f
     */
    public static PointF screenPointToViewPoint(View view, PointF point) {
        // Subtracts the view's on-screen top-left corner: with the view above, screen point (50,
        // 320) becomes (30, 20) in view coordinates.
        RectF location = getViewScreenLocation(view);

        return new PointF(point.x - location.left, point.y - location.top);
    }

    /**
     * Sets the visibility with animation.
     *
     * @param target     the target
     * @param visibility the visibility
     */
    public static void setVisibilityOfAnimation(View target, int visibility) {
        // Visibility changes at once and the fade plays afterwards on the new state: alpha_visible
        // for VISIBLE, and alpha_invisible for both INVISIBLE and GONE.
        target.setVisibility(visibility);

        Animation alphaVisible = ResourcesUtils.findAnimationById(target.getContext(), com.jalrilio.library.R.anim.alpha_visible);
        Animation alphaInvisible = ResourcesUtils.findAnimationById(target.getContext(), com.jalrilio.library.R.anim.alpha_invisible);

        if (visibility == View.VISIBLE) {
            target.setAnimation(alphaVisible);
            target.startAnimation(alphaVisible);
        } else {
            target.setAnimation(alphaInvisible);
            target.startAnimation(alphaInvisible);
        }
    }

    /**
     * The runnable runs on the first global layout after registration, then the listener removes
     * itself, so later layouts do not run it again.
     */
    public static void listenViewOnGlobalLayoutOnce(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                runnable.run();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * After the first layout, resizes every tab to an equal width and sets margins from the
     * longest tab text and the largest text size. It gets the LinearLayout that holds the tab
     * views from TabLayout's private slidingTabIndicator field.
     */
    public static void setTabTextAdapterIndicator(final TabLayout tabLayout, final int deletePaddingLeft, final int deletePaddingRight) {
        listenViewOnGlobalLayoutOnce(tabLayout, () -> {
            Field tabStrip = null;
            try {
                tabStrip = TabLayout.class.getDeclaredField("slidingTabIndicator");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            tabStrip.setAccessible(true);

            LinearLayout ll_tab = null;
            try {
                ll_tab = (LinearLayout) tabStrip.get(tabLayout);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            // First pass clears each tab's padding and finds, across all TextViews directly inside
            // the tabs, the greatest character count and the greatest text size in pixels.
            int childCount = ll_tab.getChildCount();
            int maxLength = 0;//Tab中的text最长的一个
            int maxSize = 0;
            for (int i = 0; i < childCount; i++) {
                View tabView = ll_tab.getChildAt(i);
                tabView.setPadding(0, 0, 0, 0);
                if (tabView instanceof ViewGroup) {
                    ViewGroup tabViewGroup = (ViewGroup) tabView;
                    for (int j = 0; j < tabViewGroup.getChildCount(); j++) {
                        View child = tabViewGroup.getChildAt(j);//获取tabView中空间
                        if (child instanceof TextView) {
                            TextView tabTextView = (TextView) child;
                            int length = tabTextView.getText().length();
                            int tabTextViewSize = (int) tabTextView.getTextSize();
                            if (tabTextViewSize > maxSize) {
                                maxSize = tabTextViewSize;
                            }
                            if (length > maxLength) {
                                maxLength = length;
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < childCount; i++) {
                View tabView = ll_tab.getChildAt(i);

                // Each side gets half of the tab's equal share of the width, minus an estimated
                // text width of (2dp + maxSize) per character, less another 2dp. For example,
                // width 1080, 4 tabs, maxSize 42, 2dp = 6px and maxLength 4 give (270 - 48 * 4) /
                // 2 - 6 = 33.
                int padding = (tabLayout.getWidth() / childCount - (MobileUtils.dpToPx(tabLayout.getContext(), 2) + maxSize) * maxLength) / 2 - MobileUtils.dpToPx(tabLayout.getContext(), 2);
                // Width 0 with weight 1 splits the row equally among the tabs; the left and right
                // dp deductions then shrink each margin on its own.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                layoutParams.leftMargin = padding - MobileUtils.dpToPx(tabLayout.getContext(), deletePaddingLeft);
                layoutParams.rightMargin = padding - MobileUtils.dpToPx(tabLayout.getContext(), deletePaddingRight);
                tabView.setLayoutParams(layoutParams);
                tabView.invalidate();
            }
        });
    }


    /**
     * Measures the view as it would be without its background. It removes the background, reads
     * the width and height in a posted runnable after the next layout, restores the background,
     * and writes those sizes into the existing layout params. The view must already have layout
     * params.
     */
    public static void setWrapContentNotOfBackground(View target) {
        if (target.getBackground() == null) {
            return;
        }
        Drawable backgroud = target.getBackground();
        target.setBackground(null);
        target.post(() -> {
            int width = target.getWidth();
            int height = target.getHeight();
            target.setBackground(backgroud);
            ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        });
    }


    /**
     * Installs a touch listener that repeats action while the finger is held down and performs a
     * normal click on release. It returns true for every event, so it consumes all touches on the
     * view.
     */
    public static void setOnLongPressListener(View view, final Runnable action) {


        view.setOnTouchListener(new View.OnTouchListener() {
            Timer mTimer;
            boolean isDown;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDown = true;
                        // A second DOWN while a timer already exists starts nothing, so one press
                        // never runs two repeating timers.
                        if (mTimer == null) {
                            mTimer = new Timer();
                        } else {
                            break;
                        }
                        // The task ticks every millisecond from 0 and hands action to
                        // AndroidOsUtils.runOnUiThread when the elapsed milliseconds are a
                        // multiple of 1000 up to 5 s, of 500 up to 10 s, and of 100 after that.
                        // For example, elapsed 6500 fires and 6550 does not.
                        mTimer.schedule(new TimerTask() {
                            long currentTime = System.currentTimeMillis();

                            @Override
                            public void run() {
                                long timeDifference = System.currentTimeMillis() - currentTime;
                                if ((timeDifference <= 5000 && timeDifference % 1000 == 0)
                                        || (timeDifference > 5000 && timeDifference <= 10000 && timeDifference % 500 == 0)
                                        || (timeDifference > 10000 && timeDifference % 100 == 0)) {
                                    AndroidOsUtils.runOnUiThread(action);
                                }
                            }


                        }, 0, 1);
                        break;
                    // Only a press that began with DOWN ends in performClick. The timer is
                    // cancelled and dropped first, so the next DOWN creates a new one.
                    case MotionEvent.ACTION_UP:
                        if (isDown) {
                            isDown = false;
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                            v.performClick();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A parent took the gesture: stop repeating, without a click.
                        isDown = false;
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                        break;
                }
                return true;
            }
        });
    }

    public static boolean isOnClick(MotionEvent down, MotionEvent up) {
        return false;

    }


    /**
     * 设置ViewGroup以及其下面的所有孩子不能被点击(clickable为false)
     *
     * @param viewGroup
     */
    public static void setViewGroupClickableFalse(ViewGroup viewGroup) {
        // Clears clickable on viewGroup and, recursively, on every descendant. Enabled state and
        // listeners stay as they are, and a later setOnClickListener makes a view clickable again.
        viewGroup.setClickable(false);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ViewGroup) {
                setViewGroupClickableFalse((ViewGroup) childView);
            }
            childView.setClickable(false);
        }

    }

    /**
     * Callback for traverseViewGroup, called once for each visited view.
     */
    public interface ViewGroupTraverseListener {
        void traverse(View view);
    }

    /**
     * Reports each nested group after all of its descendants. The root is reported first, and only
     * when isCallBackTop is true; nested groups are reported on every call.
     */
    public static void traverseViewGroup(ViewGroup viewGroup, ViewGroupTraverseListener listener, boolean isCallBackTop) {
        if (isCallBackTop) {
            listener.traverse(viewGroup);
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View cView = viewGroup.getChildAt(i);
            if (cView instanceof ViewGroup) {
                traverseViewGroup((ViewGroup) cView, listener, false);
            }
            listener.traverse(cView);
        }
    }


    /**
     * Returns the position of the first tab whose view is selected and logs it, or returns -1 when
     * no tab view is selected.
     */
    public static int getTabSelectedPosition(TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab.view.isSelected()) {
                L.i("tab.getPosition()=" + tab.getPosition());
                return tab.getPosition();
            }
        }
        return -1;
    }


    /**
     * Reads the click listener through two private fields, View.mListenerInfo and then
     * ListenerInfo.mOnClickListener. It returns null when the view has no listener info or no
     * listener, or when reflection fails, because every exception is swallowed.
     */
    public static View.OnClickListener getOnClickListener(View v) {
        View.OnClickListener onClickListener = null;
        try {
            Field field_l = View.class.getDeclaredField("mListenerInfo");
            if (field_l != null) {
                field_l.setAccessible(true);
            }
            Object mListenerInfo = field_l.get(v);
            Field field_click = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            if (field_click != null && mListenerInfo != null) {
                onClickListener = (View.OnClickListener) field_click.get(mListenerInfo);
            }
        } catch (Exception e) {
        }
        return onClickListener;
    }

    /**
     * Returns the maximum of the first LengthFilter among the filters, or 0 when there is none.
     * For example, filters [AllCaps, LengthFilter(20)] give 20.
     */
    public static int getTextViewMaxLength(TextView textView) {
        int length = 0;
        InputFilter[] inputFilters = textView.getFilters();
        for (InputFilter inputFilter : inputFilters) {

            if (inputFilter instanceof InputFilter.LengthFilter) {
                length = ((InputFilter.LengthFilter) inputFilter).getMax();
                break;
            }
        }
        return length;
    }

    /**
     * Writes the private mChecked field directly, which skips setChecked and therefore its
     * listener call. refreshDrawableState then redraws the button for the new state.
     */
    public static void setCompoundButtonChecked(CompoundButton compoundButton, boolean isChecked) {
        try {
            Field field = CompoundButton.class.getDeclaredField("mChecked");
            field.setAccessible(true);
            field.setBoolean(compoundButton, isChecked);
            compoundButton.refreshDrawableState();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the listener stored in the private mListener field directly, so the refresh logic runs
     * without this method starting the spinner. A listener must already be set with
     * setOnRefreshListener.
     */
    public static void refresh(SwipeRefreshLayout swipeRefreshLayout) {
        SwipeRefreshLayout.OnRefreshListener listener = ReflectUtils.reflect(swipeRefreshLayout).field("mListener").get();
        listener.onRefresh();
    }

    /**
     * Scans only the child views the pager has attached at the moment. It returns 0 when there are
     * none, or before layout.
     */
    public static int getViewPagerChildViewMaxHeight(ViewPager viewPager) {
        int maxHeight = 0;
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View view = viewPager.getChildAt(i);
            if (view.getHeight() > maxHeight) {
                maxHeight = view.getHeight();
            }
        }
        return maxHeight;
    }

    /**
     * Posting puts off the read until after layout, so child heights are known; the pager then
     * takes the height of its tallest attached child.
     */
    public static void setViewPagerWrapContent(ViewPager vp) {
        vp.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = vp.getLayoutParams();
                int maxHeight = getViewPagerChildViewMaxHeight(vp);
                lp.height = maxHeight;
                vp.setLayoutParams(lp);
            }
        });
    }

}
