/*
 * Login screen: reads the phone and password fields, rejects empty ones with a toast, and calls
 * the Api login endpoint on the io scheduler. On a success code it saves the returned token with
 * SPUtils, in the inherited authorization field and in AppSharedPreferences, marks the user as
 * logged in, sends a LOGIN event carrying the token, and opens MainActivity.
 * LoginActivity_ViewBinding fills the view fields and routes the button click to onViewClicked.
 */
package com.valravo.moderncityhelper.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.valravo.moderncityhelper.App;
import com.valravo.moderncityhelper.R;
import com.valravo.moderncityhelper.api.Constants;
import com.valravo.moderncityhelper.bus.ValravoEvent;
import com.valravo.moderncityhelper.bus.ValravoEventBusUtil;
import com.valravo.moderncityhelper.bus.ValravoEventCode;
import com.valravo.moderncityhelper.domain.LoginBean;
import com.valravo.moderncityhelper.retrofit.RetrofitUtil;
import com.valravo.moderncityhelper.ui.base.BaseActivity;
import com.valravo.moderncityhelper.utils.ConstantCfg;
import com.valravo.moderncityhelper.utils.ValravoLoger;
import com.valravo.moderncityhelper.utils.ValravoUserManager;
import com.valravo.moderncityhelper.utils.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.btn_login)
    Button btn_login;

    @OnClick({R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Passes the raw field text with no trimming.
                login(et_name.getText().toString(), et_pwd.getText().toString());
                break;
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * 登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    private void login(String phone, String password) {
        // TextUtils.isEmpty is true only for null or ""; a value of spaces such as "   " passes
        // and is sent.
        if (checkEmpty(phone)) {
            ValravoLoger.toast(context, "手机号不能为空！");
            return;
        }
        if (checkEmpty(password)) {
            ValravoLoger.toast(context, "密码不能为空！");
            return;
        }
        // Results are observed on the main thread so the toasts and startActivity below run on the
        // UI thread; the subscription goes into the inherited disposables.
        disposables.add(RetrofitUtil.getApi().login(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // The server message is shown for every response, so a rejected login still
                    // shows the server's reason.
                    ValravoLoger.toast(context, bean.getMsg());
                    if (bean.getCode() == Constants.STATUS_OK) {
                        LoginBean.DataBean data = bean.getData();
                        // The SPUtils copy is stored under ConstantCfg.SP_TOKEN, separate from the
                        // AppSharedPreferences copy below.
                        SPUtils.put(ConstantCfg.SP_TOKEN, data.getToken());
                        ValravoUserManager.setUserLogin(true);
                        ValravoEvent<String> event = new ValravoEvent<>(ValravoEventCode.LOGIN);
                        // Sets this activity's inherited authorization field, which the LOGIN
                        // event also carries.
                        authorization = data.getToken();
                        event.setData(authorization);
                        ValravoEventBusUtil.sendEvent(event);
                        startActivity(new Intent(context, MainActivity.class));
                        // This is the copy RetrofitUtil's WebService interceptor reads for its
                        // authorization header.
                        App.getInstance().getSharedPreferences().setAuthorization(authorization);
                    }
                }, new Consumer<Throwable>() {
                    // Failures are logged and shown to the user.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // getMessage() can be null, so the log and the toast may get null.
                        ValravoLoger.log(throwable.getMessage());
                        ValravoLoger.toast(context, throwable.getMessage());
                    }
                }));
    }

    private boolean checkEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }
}
