/*
 * Binds ResultActivity's views by id and throws on a missing view or wrong type. btn_visit and
 * iv_back get debouncing listeners that forward to onClickViewed, which switches on the id. The
 * four result text views are plain typed lookups. unbind() clears the fields, then detaches both
 * listeners through the stored Views, and throws if it is called twice.
 */
package com.valravo.moderncityhelper.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valravo.moderncityhelper.R;

/**
 * desc:ResultActivity_ViewBinding
 */
public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  private View btnVisitView;

  private View ivBackView;

  public ResultActivity_ViewBinding(ResultActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    // The untyped View is kept in btnVisitView so its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.btn_visit, "field 'btn_visit' and method 'onClickViewed'");
    target.btn_visit = Utils.castView(view, R.id.btn_visit, "field 'btn_visit'", Button.class);
    btnVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickViewed(clickedView);
      }
    });
    target.result_name = Utils.findRequiredViewAsType(source, R.id.result_name, "field 'result_name'", TextView.class);
    target.result_phone = Utils.findRequiredViewAsType(source, R.id.result_phone, "field 'result_phone'", TextView.class);
    target.result_time = Utils.findRequiredViewAsType(source, R.id.result_time, "field 'result_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Looked up only for its click listener; ResultActivity has no iv_back field, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickViewed'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickViewed(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ResultActivity target = this.target;
    // Guards against a second unbind(); target is nulled right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_visit = null;
    target.result_name = null;
    target.result_phone = null;
    target.result_time = null;
    target.tv_title = null;

    // Both listeners are detached, including the one on iv_back, whose View is held only here.
    btnVisitView.setOnClickListener(null);
    btnVisitView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
