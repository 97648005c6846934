/*
 * Confirmation screen opened after a successful visit. Its only action, the OK button, finishes it
 * and returns to the screen below it; ResultActivity has already finished, so that screen is not
 * it.
 */
package com.valravo.moderncityhelper.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.valravo.moderncityhelper.R;
import com.valravo.moderncityhelper.ui.base.BaseActivity;

/**
 * 到访成功
 */
public class VisitSuccessActivity extends BaseActivity {

    @BindView(R.id.btn_ok)
    Button btn_ok;

    @Override
    public int getContentViewId() {
        return R.layout.activity_visit_success;
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.btn_ok})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                finish();
                break;
        }
    }

}
