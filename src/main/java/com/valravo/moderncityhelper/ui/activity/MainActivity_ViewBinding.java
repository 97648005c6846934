/*
 * Binds MainActivity's views by id: btn_query, img_qrcode, et_code, result_tv and logout. It
 * throws if any is missing or has the wrong type. The query button, QR image and logout text each
 * get a debouncing listener that forwards to onViewClicked, which switches on the view id. Those
 * three Views are kept so unbind() can detach their listeners after clearing the target's fields;
 * a second unbind() throws.
 */
package com.valravo.moderncityhelper.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valravo.moderncityhelper.R;

/**
 * desc:MainActivity_ViewBinding
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View btnQueryView;

  private View imgQrcodeView;

  private View logoutView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent; castView then checks the type, and the untyped
    // View is kept for unbind().
    view = Utils.findRequiredView(source, R.id.btn_query, "field 'btn_query' and method 'onViewClicked'");
    target.btn_query = Utils.castView(view, R.id.btn_query, "field 'btn_query'", Button.class);
    btnQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_qrcode, "field 'img_qrcode' and method 'onViewClicked'");
    target.img_qrcode = Utils.castView(view, R.id.img_qrcode, "field 'img_qrcode'", ImageView.class);
    imgQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Plain typed lookups: these two views have no click listener.
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.result_tv = Utils.findRequiredViewAsType(source, R.id.result_tv, "field 'result_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind() hit the exception above.
    this.target = null;

    target.btn_query = null;
    target.img_qrcode = null;
    target.et_code = null;
    target.result_tv = null;
    target.logout = null;

    // Each stored View has its listener removed so it no longer calls back into the activity.
    btnQueryView.setOnClickListener(null);
    btnQueryView = null;
    imgQrcodeView.setOnClickListener(null);
    imgQrcodeView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
