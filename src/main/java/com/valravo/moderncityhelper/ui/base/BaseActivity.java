/*
 * Base screen that subclasses extend. onCreate hides the action bar, sets the layout from
 * getContentViewId, binds views with ButterKnife, reads the saved token, registers for bus events
 * when asked to, builds a loading dialog and then calls initData. onDestroy undoes this: it
 * disposes pending requests, unbinds views, unregisters from the bus and then calls the
 * destroyOther hook. Bus events arrive on the main thread and are handed to receiveEvent or
 * receiveStickyEvent. Activity results are passed on to every registered callback listener.
 */
package com.valravo.moderncityhelper.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valravo.moderncityhelper.bus.ValravoEvent;
import com.valravo.moderncityhelper.bus.ValravoEventBusUtil;
import com.valravo.moderncityhelper.utils.ConstantCfg;
import com.valravo.moderncityhelper.utils.SPUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = "BaseActivity";
    public Context context = this;
    public String authorization;
    public String token;
    private Unbinder unbinder;
    protected boolean isDarkMode;
    private QMUITipDialog qmuiTipDialog;
    /**
     * Kept in registration order. Adding the same listener twice keeps both copies, and each copy
     * is called.
     */
    private final List<OnActivityCallbackListener> mOnActivityCallbackListeners = new ArrayList<OnActivityCallbackListener>();
    // Requests still running when the screen is destroyed are disposed, so their results never reach it.
    protected final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "当前正在运行的界面是：" + getClass().getSimpleName());

        //隐藏ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // The layout must be set before ButterKnife.bind, because binding looks up views in the
        // inflated layout.
        setContentView(getContentViewId());
        unbinder = ButterKnife.bind(this);

        // Both fields get the same stored token, or an empty string when none is saved. It is read
        // once per creation, so a token saved afterwards is not seen until the screen is created
        // again.
        authorization = token = (String) SPUtils.get(ConstantCfg.SP_TOKEN, "");

        // The same isRegisterEventBus answer is checked again in onDestroy, so register and
        // unregister stay paired.
        if (isRegisterEventBus()) {
            ValravoEventBusUtil.register(this);
        }

        initLoadingDialog();

        // Runs last, so subclasses can already use bound views, the token and the loading dialog.
        initData();
    }

    private void initLoadingDialog() {
        qmuiTipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载...")
                .create();
    }

    /**
     * 显示Loading界面
     */
    public void showLoadingDialog() {
        // There is no null check here, so this works only after onCreate has built the dialog.
        qmuiTipDialog.show();
    }

    /**
     * 隐藏Loading界面
     */
    public void hideLoadingDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (qmuiTipDialog != null && qmuiTipDialog.isShowing()) {
            qmuiTipDialog.dismiss();
        }
    }

    protected void destroyOther() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear disposes the pending subscriptions but leaves the container usable for new ones.
        disposables.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (isRegisterEventBus()) {
            ValravoEventBusUtil.unregister(this);
        }

        destroyOther();
    }

    /**
     * 获取ContentView的布局ID
     *
     * @return 布局ID
     */
    public abstract int getContentViewId();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 是否需要注册EventBus
     *
     * @return 是否注册
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 接受到分发到事件（此方法放在主线程执行，不要在其中写耗时操作）
     *
     * @param event 事件
     */
    protected void receiveEvent(ValravoEvent event) {

    }


    /**
     * Main thread mode lets receiveEvent touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(ValravoEvent event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * 接受到分发到粘性事件
     *
     * @param event 事件
     */
    protected void receiveStickyEvent(ValravoEvent event) {

    }

    /**
     * Being sticky, this also receives the last sticky ValravoEvent posted before registration,
     * right at register time.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(ValravoEvent event) {
        if (event != null) {
            receiveStickyEvent(event);
        }
    }

    public boolean isDarkMode() {
        return isDarkMode;
    }

    public void setWebViewDarkMode(WebView webView) {
        // WebSettings.setForceDark exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isDarkMode) {
                // force dark 强制暗黑模式
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
            } else {
                webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    /**
     * 为 Activity 注册 ActivityResult 回调监听
     */
    public static abstract class OnActivityCallbackListener {
        /**
         * 类似系统 Activity#onActivityResult(int, int, Intent)
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    /**
     * 重写Activity的onActivityResult方法，并将处理分发给监听器
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (int i = 0; i < mOnActivityCallbackListeners.size(); i++) {
            // Each listener receives the same result, in registration order, after the superclass
            // has handled it.
            mOnActivityCallbackListeners.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 为 Activity 注册 ActivityResult 回调监听
     */
    public final void registerActivityCallbackListener(OnActivityCallbackListener onActivityCallbackListener) {
        mOnActivityCallbackListeners.add(onActivityCallbackListener);
    }

    /**
     * 为 Activity 移除 ActivityResult 回调监听
     */
    public final void unregisterActivityCallbackListener(OnActivityCallbackListener onActivityCallbackListener) {
        // Removes only the first entry that equals the argument.
        mOnActivityCallbackListeners.remove(onActivityCallbackListener);
    }
}
