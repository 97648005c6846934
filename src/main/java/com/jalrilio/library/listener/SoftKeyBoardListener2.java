/*
 * Reports soft-keyboard visibility and height for an activity by listening to every global layout
 * of its decor view. On each layout it computes a height from the decor view, the status bar and
 * the visible window frame. It passes that height with KeyboardUtils' visibility check to the
 * callback. setListener builds an instance and sets the callback right after attaching the layout
 * listener. The layout listener is never removed.
 */
package com.jalrilio.library.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.KeyboardUtils;
import com.jalrilio.library.util.MobileUtils;

public class SoftKeyBoardListener2 {
    private View rootView;//activity的根视图
    int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    public SoftKeyBoardListener2(final Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();

        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);

                int visibleHeight = r.height();

                //此时键盘的高度
                int height = rootView.getHeight() - MobileUtils.getStatusBarHeight(activity) - visibleHeight;
                // Layouts before the callback is set are not reported.
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.keyboardHeightChange(KeyboardUtils.isSoftInputVisible(activity), height);
                }
            }


        });
    }

    /**
     * Private, so a callback can only be given through setListener.
     */
    private void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        SoftKeyBoardListener2 softKeyBoardListener = new SoftKeyBoardListener2(activity);
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(onSoftKeyBoardChangeListener);
    }


    /**
     * 软键盘状态改变监听器
     */
    public interface OnSoftKeyBoardChangeListener {
        void keyboardHeightChange(boolean isOpen, int keyboardHeight);
    }
}
