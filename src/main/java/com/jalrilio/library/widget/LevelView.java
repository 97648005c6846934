/*
 * A three-way L/M/H selector that inflates a layout with three text views, exposes itself to that
 * layout's binding and starts at M. setLevel styles the chosen text black on white and the other
 * two white with no background. onClick maps a clicked view id to a level, applies it and reports
 * it to the optional listener, and getLevel returns the last level applied.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.jalrilio.library.R;
import com.jalrilio.library.databinding.ViewLevelBinding;

/**
 * L M H级别设置自定义View类
 */
public class LevelView extends FrameLayout {
    private ViewLevelBinding mBinding;
    /**
     * Null only until init's first setLevel; setLevel compares against it to skip restyling.
     */
    private Level mLevel;
    private OnLevelChangedListener mOnLevelChangedListener;

    public LevelView(@NonNull Context context) {
        super(context);
        init();
    }

    public LevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_level, null, false);
        addView(mBinding.getRoot());
        // Gives the layout's binding expressions a reference to this view.
        mBinding.setView(this);
        // mLevel is still null here, so this call is never skipped and M becomes the initial
        // highlight.
        setLevel(Level.M);
    }

    public void setLevel(Level level) {
        if (mLevel == level) {
            return;
        }
        // All three are reset first so that at most one text view stays highlighted after the
        // switch.
        mBinding.tvL.setTextColor(Color.WHITE);
        mBinding.tvL.setBackground(null);
        mBinding.tvM.setTextColor(Color.WHITE);
        mBinding.tvM.setBackground(null);
        mBinding.tvH.setTextColor(Color.WHITE);
        mBinding.tvH.setBackground(null);
        switch (level) {
            case L:
                mBinding.tvL.setTextColor(Color.BLACK);
                mBinding.tvL.setBackgroundColor(Color.WHITE);
                break;
            case M:
                mBinding.tvM.setTextColor(Color.BLACK);
                mBinding.tvM.setBackgroundColor(Color.WHITE);
                break;
            case H:
                mBinding.tvH.setTextColor(Color.BLACK);
                mBinding.tvH.setBackgroundColor(Color.WHITE);
                break;
        }
        mLevel = level;
    }

    public Level getLevel() {
        return mLevel;
    }

    /**
     * The listener is called for any of the three ids even when the level is unchanged, because
     * the early return in setLevel does not reach it; other ids do nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_l) {
            setLevel(Level.L);
            if (mOnLevelChangedListener != null) {
                mOnLevelChangedListener.onLevelChanged(Level.L);
            }

        } else if (id == R.id.tv_m) {
            setLevel(Level.M);
            if (mOnLevelChangedListener != null) {
                mOnLevelChangedListener.onLevelChanged(Level.M);
            }

        } else if (id == R.id.tv_h) {
            setLevel(Level.H);
            if (mOnLevelChangedListener != null) {
                mOnLevelChangedListener.onLevelChanged(Level.H);
            }
        }
    }

    public void setOnLevelChangedListener(OnLevelChangedListener onLevelChangedListener) {
        mOnLevelChangedListener = onLevelChangedListener;
    }

    public enum Level {
        L,M,H
    }
    public interface OnLevelChangedListener {
        void onLevelChanged(Level level);
    }
}
