/*
 * Home screen after login: the user types or scans a coupon code, the code is queried through the
 * Api, and ResultActivity opens with the returned details. On start, if ValravoUserManager reports
 * no login, it toasts and opens LoginActivity without finishing itself. Scanning goes through
 * IntentIntegrator to CaptureActivity, and onActivityResult feeds the scanned text into the same
 * query_code path as typed input. Logout sends the inherited authorization token and, on a success
 * code, clears the login flag and the stored token. A bottom confirm popup for logout is also
 * built here; it dims the window while it is shown.
 */
package com.valravo.moderncityhelper.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.king.zxing.CaptureActivity;
import com.valravo.moderncityhelper.App;
import com.valravo.moderncityhelper.R;
import com.valravo.moderncityhelper.api.Constants;
import com.valravo.moderncityhelper.domain.BaseBean;
import com.valravo.moderncityhelper.domain.CodeBean;
import com.valravo.moderncityhelper.retrofit.RetrofitUtil;
import com.valravo.moderncityhelper.ui.base.BaseActivity;
import com.valravo.moderncityhelper.utils.ConstantCfg;
import com.valravo.moderncityhelper.utils.ValravoLoger;
import com.valravo.moderncityhelper.utils.ValravoUserManager;
import com.valravo.moderncityhelper.utils.RxSchedulersHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 主页
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.btn_query)
    Button btn_query;
    @BindView(R.id.img_qrcode)
    ImageView img_qrcode;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.result_tv)
    TextView result_tv;
    @BindView(R.id.logout)
    TextView logout;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // MainActivity stays in the back stack under LoginActivity.
        if (!ValravoUserManager.hasUserLogin()) {
            ValravoLoger.toast(this, "请先登录！");
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @OnClick({R.id.btn_query, R.id.img_qrcode, R.id.logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_query:
                // Typed text goes to query_code, which rejects an empty code.
                query_code(et_code.getText().toString());
                break;
            case R.id.img_qrcode:
                scan_code();
                break;
            case R.id.logout:
                // The logout view calls logout() directly, with no confirmation step.
                logout();
                break;
        }
    }

    /**
     * Builds a full-width popup from pop_logout. Its logout entry runs logout() and then dismisses
     * the popup; its cancel entry only dismisses it.
     */
    private void showLogoutPop() {
        PopupWindow pop = new PopupWindow();
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View popupView = LayoutInflater.from(context).inflate(R.layout.pop_logout,null);
        TextView tv_logout = popupView.findViewById(R.id.tv_logout);
        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                if (pop != null && pop.isShowing()){
                    pop.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()){
                    pop.dismiss();
                }
            }
        });
        pop.setContentView(popupView);
        // A background drawable plus outside-touchable and focusable lets a tap outside or the
        // back key dismiss the popup.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setAnimationStyle(R.style.down_2_top_anim_style);
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // Dims the whole window to 0.6 before showing; the dismiss listener below restores it to
        // 1, so each way of dismissing undims the window.
        setWindowBackgroundAlpha(0.6f);
        pop.showAtLocation(tv_logout, Gravity.BOTTOM,0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowBackgroundAlpha(1f);
            }
        });
    }

    /**
     * On code 200 it clears the login flag, stores "" as the token, and opens LoginActivity. Any
     * other code shows the server message, and an error its own message.
     */
    private void logout() {
        // Threading comes from RxSchedulersHelper.observeOnMainThread() rather than explicit
        // subscribeOn/observeOn calls.
        disposables.add(RetrofitUtil.getApi().logout(authorization)
                .compose(RxSchedulersHelper.observeOnMainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean baseBean) throws Exception {
                        if (baseBean.getCode() == Constants.STATUS_OK){
                            ValravoUserManager.setUserLogin(false);
                            // Stores "" rather than null, so getAuthorization() returns an empty
                            // string after logout.
                            App.getInstance().getSharedPreferences().setAuthorization("");
                            // MainActivity is not finished, so it stays below LoginActivity.
                            startActivity(new Intent(MainActivity.this, LoginActivity.class));

                        }else{
                            ValravoLoger.toast(context,baseBean.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ValravoLoger.toast(context, throwable.getMessage());
                    }
                }));
    }

    /**
     * 扫码
     */
    private void scan_code() {
        // The result comes back to onActivityResult under IntentIntegrator.REQUEST_CODE.
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats();
        intentIntegrator.setCaptureActivity(CaptureActivity.class);
        intentIntegrator.setPrompt("请将摄像头对准");
        // Requests camera index 0; a beep plays on success and the barcode image is kept.
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.initiateScan();
    }

    /**
     * 查询卡券
     */
    private void query_code(String code) {
        if (checkEmpty(code)) {
            ValravoLoger.toast(context, "券码不能为空！");
            return;
        }
        // Sends the inherited authorization token with the code; the response arrives on the main
        // thread.
        disposables.add(RetrofitUtil.getApi().query(authorization, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // On success the five fields go into a Bundle under ConstantCfg keys that
                    // ResultActivity.initData reads back: the id as an int, the rest as strings.
                    if (bean.getCode() == Constants.STATUS_OK) {
                        CodeBean.DataBean data = bean.getData();
                        Bundle bundle = new Bundle();
                        bundle.putInt(ConstantCfg.CODE_ID, data.getId());
                        bundle.putString(ConstantCfg.CODE_TITLE, data.getActivity_title());
                        bundle.putString(ConstantCfg.CODE_NAME, data.getName());
                        bundle.putString(ConstantCfg.CODE_PHONE, data.getPhone());
                        bundle.putString(ConstantCfg.CODE_TIME, data.getVisit_time());
                        Intent intent = new Intent(this, ResultActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        // Clears the input so the field is empty on return from ResultActivity.
                        et_code.setText("");
                    } else {
                        // Any code other than STATUS_OK shows a generic failure text, not the
                        // server message.
                        ValravoLoger.toast(this, "查询失败");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ValravoLoger.log(throwable.getMessage());
                        // The error message is only logged; the user sees the same generic failure
                        // text.
                        ValravoLoger.toast(context, "查询失败");
                    }
                }));
    }

    private boolean checkEmpty(String code) {
        return TextUtils.isEmpty(code);
    }

    private void setWindowBackgroundAlpha(float alpha){
        // Assumes the inherited context is an AppCompatActivity; any other Context type would
        // throw ClassCastException here.
        Window window = ((AppCompatActivity) context).getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Window alpha runs from 0 (transparent) to 1 (opaque) and applies to the whole window,
        // content included.
        layoutParams.alpha = alpha;
        window.setAttributes(layoutParams);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the scanner's request code is handled; getContents() is null when the scan is
        // cancelled, so nothing is queried then.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult scanResult = IntentIntegrator.parseActivityResult(
                    requestCode, resultCode, intent);
            if (scanResult != null && scanResult.getContents() != null) {
                query_code(scanResult.getContents());
            }
        }
    }
}
