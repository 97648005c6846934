/*
 * Binds the btn_ok button of a VisitSuccessActivity and sends its clicks to onClickViewed; unbind
 * undoes both. The one-argument constructor searches the window's decor view, so it has to run
 * after the layout has been set.
 */
package com.valravo.moderncityhelper.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valravo.moderncityhelper.R;

public class VisitSuccessActivity_ViewBinding implements Unbinder {
    private VisitSuccessActivity target;

    private View btnOkView;

    public VisitSuccessActivity_ViewBinding(VisitSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VisitSuccessActivity_ViewBinding(final VisitSuccessActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onClickViewed'");
        target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
        btnOkView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that comes in before the
        // previous one has been handled, so a quick double tap calls onClickViewed once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickViewed(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        VisitSuccessActivity target = this.target;
        // The first unbind nulls the target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_ok = null;

        btnOkView.setOnClickListener(null);
        btnOkView = null;
    }
}
