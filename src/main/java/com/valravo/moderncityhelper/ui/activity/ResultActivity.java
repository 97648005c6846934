/*
 * Shows one queried coupon and lets the user mark it as visited. initData reads the id, title,
 * name, phone and visit time from the Intent extras that MainActivity.query_code puts in and fills
 * the text views. The visit button sends visit_code with the inherited authorization and the id; a
 * success code opens VisitSuccessActivity and finishes this screen, so leaving that screen skips
 * this one. The back icon only finishes.
 */
package com.valravo.moderncityhelper.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valravo.moderncityhelper.R;
import com.valravo.moderncityhelper.api.Constants;
import com.valravo.moderncityhelper.retrofit.RetrofitUtil;
import com.valravo.moderncityhelper.ui.base.BaseActivity;
import com.valravo.moderncityhelper.utils.ConstantCfg;
import com.valravo.moderncityhelper.utils.ValravoLoger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 查询结果页面
 */
public class ResultActivity extends BaseActivity {
    @BindView(R.id.btn_visit)
    Button btn_visit;
    @BindView(R.id.result_name)
    TextView result_name;
    @BindView(R.id.result_phone)
    TextView result_phone;
    @BindView(R.id.result_time)
    TextView result_time;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private int id;
    private String name;
    private String phone;
    private String visit_time;
    private String title;

    @Override
    public int getContentViewId() {
        return R.layout.activity_result;
    }

    @Override
    protected void initData() {
        // A missing id extra gives 0, which is still sent by visit_code; missing strings are null
        // and setText shows them as empty.
        id = getIntent().getIntExtra(ConstantCfg.CODE_ID, 0);
        name = getIntent().getStringExtra(ConstantCfg.CODE_NAME);
        phone = getIntent().getStringExtra(ConstantCfg.CODE_PHONE);
        visit_time = getIntent().getStringExtra(ConstantCfg.CODE_TIME);
        title = getIntent().getStringExtra(ConstantCfg.CODE_TITLE);
        tv_title.setText(title);
        result_name.setText(name);
        result_phone.setText(phone);
        result_time.setText(visit_time);
    }

    /**
     * iv_back has no field here; it is bound only for its click.
     */
    @OnClick({R.id.btn_visit,R.id.iv_back})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.btn_visit:
                visit_code(id);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void visit_code(int id) {
        disposables.add(RetrofitUtil.getApi().visit_code(authorization,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The server message is shown for every response, success or not.
                    ValravoLoger.toast(context,bean.getMsg());
                    if (bean.getCode()==Constants.STATUS_OK){
                        startActivity(new Intent(context,VisitSuccessActivity.class));
                        // Finishing here means VisitSuccessActivity's finish() goes back past this
                        // screen.
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    // Failures are logged and shown to the user.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getMessage() may be null, so the toast can show no useful text.
                        ValravoLoger.log(throwable.getMessage());
                        ValravoLoger.toast(context, throwable.getMessage());
                    }
                }));
    }
}
