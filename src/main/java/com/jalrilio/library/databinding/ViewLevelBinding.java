/*
 * Binds view_level. The constructor finds the three labels, and setView installs one shared
 * listener that forwards a click on any label to the given LevelView's onClick. That onClick
 * receives the clicked label as its argument.
 */
package com.jalrilio.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalrilio.library.R;
import com.jalrilio.library.widget.LevelView;

/**
 * Binding of layout view_level (a plain layout): the three labels, whose clicks go to the bound
 * LevelView's onClick.
 */
public class ViewLevelBinding extends PlainLayoutBinding {
    @NonNull
    public final TextView tvL;
    @NonNull
    public final TextView tvM;
    @NonNull
    public final TextView tvH;

    /**
     * This field is kept only so that getView can hand back the LevelView last set.
     */
    @Nullable
    private LevelView mView;

    public ViewLevelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        tvL = root.findViewById(R.id.tv_l);
        tvM = root.findViewById(R.id.tv_m);
        tvH = root.findViewById(R.id.tv_h);
    }

    public void setView(@Nullable LevelView view) {
        mView = view;
        // Passing null clears the listeners on all three labels, so the previous LevelView no
        // longer gets their clicks.
        View.OnClickListener listener = view == null ? null : view::onClick;
        tvL.setOnClickListener(listener);
        tvM.setOnClickListener(listener);
        tvH.setOnClickListener(listener);
    }

    @Nullable
    public LevelView getView() {
        return mView;
    }
}
