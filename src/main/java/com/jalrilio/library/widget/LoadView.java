/*
 * A container that switches between a loading panel, a retry panel and a content view. The
 * constructor inflates the panel layout into this frame and looks up both panels and the retry
 * button. After XML inflation the child at index 1 becomes the content view, centred. loading,
 * retry and finish each show one of the three and hide the others, skipping the content view when
 * none is set.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalrilio.library.R;

public class LoadView extends FrameLayout {

    private ConstraintLayout cl_retry;
    private Button btn_retry;
    private ConstraintLayout cl_loading;

    private View mContentView;

    public LoadView(@NonNull Context context) {
        this(context, null);
    }

    public LoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        LayoutInflater.from(context).inflate(R.layout.app_load_include, this);

        cl_retry = findViewById(R.id.cl_retry);
        btn_retry = findViewById(R.id.btn_retry);
        cl_loading = findViewById(R.id.cl_loading);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML are added after the constructor's inflation, so they follow its
        // views; index 1 is taken as the content. With no such child, null is stored and the state
        // methods then change only the panels.
        View child = getChildAt(1);
        if (child != null) {
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            child.setLayoutParams(layoutParams);
        }
        setContentView(child);
    }

    public void loading() {
        cl_retry.setVisibility(GONE);
        cl_loading.setVisibility(VISIBLE);
        if (mContentView != null) {
            mContentView.setVisibility(GONE);
        }
    }

    public void retry() {
        cl_retry.setVisibility(VISIBLE);
        cl_loading.setVisibility(GONE);
        if (mContentView != null) {
            mContentView.setVisibility(GONE);
        }
    }

    public void finish() {
        cl_retry.setVisibility(GONE);
        cl_loading.setVisibility(GONE);
        if (mContentView != null) {
            mContentView.setVisibility(VISIBLE);
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        btn_retry.setOnClickListener(listener);
    }

    /**
     * Replaces the view that loading, retry and finish toggle; onFinishInflate overwrites any
     * value set before it runs.
     */
    public void setContentView(View contentView) {
        mContentView = contentView;
    }
}
