/*
 * Shows a small icon-and-text window on top of whatever is on screen, built from an application
 * context rather than an activity, and keeps it out of sight while the app is in the background.
 * The constructor builds the AlertDialog and its view. show() displays the window and registers
 * lifecycle callbacks on the application; from then on every activity start or stop asks
 * ApplicationUtils.isBackground whether to hide or redisplay it. hide() dismisses the window and
 * unregisters the callbacks. mShowing keeps repeated show or hide calls from registering twice or
 * unregistering what was never registered, and showToast wraps all of this into a timed message.
 */
package com.jalrilio.library.view;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.jalrilio.library.R;
import com.jalrilio.library.databinding.LayoutDialogTipBinding;
import com.jalrilio.library.util.AndroidOsUtils;
import com.jalrilio.library.util.ApplicationUtils;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.util.ResourcesUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 监听应用程序后台与前台
 * 在应用程序后台时隐藏Dialog,前台时显示Dialog
 */
public class ApplicationDialog {


    private Application mApplication;
    private AlertDialog mDialog;
    /**
     * True between a show() and the following hide(). It covers both the window and the callback
     * registration.
     */
    private boolean mShowing;
    private Application.ActivityLifecycleCallbacks callbacks;

    public ApplicationDialog(Application application, @DrawableRes int iconResId, String msg) {
        this.mApplication = application;
        mDialog=initDialog();
        View root=initView(iconResId,msg);
        mDialog.setView(root);

        // Only onActivityStarted and onActivityStopped react. Each asks
        // ApplicationUtils.isBackground afresh instead of keeping its own count of visible
        // activities.
        callbacks=new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                setDialogVisibility();
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                setDialogVisibility();
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }

            // AlertDialog.hide keeps the window attached and only makes it invisible, so the next
            // show brings back the same window without adding it again.
            void setDialogVisibility(){
                if(ApplicationUtils.isBackground(mApplication)){
                    mDialog.hide();
                }else {
                    mDialog.show();
                }
            }


        };


    }


    private AlertDialog initDialog(){
        // The application context carries no theme of its own, so the manifest's application
        // theme (an AppCompat one) is handed to the builder.
        AlertDialog dialog=new AlertDialog.Builder(new ContextThemeWrapper(mApplication, mApplication.getApplicationInfo().theme)).create();
        // Wrap content makes the window take the size of the tip layout rather than the default
        // dialog width.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        //悬浮窗类型: from Android 8.0 on apps may only add TYPE_APPLICATION_OVERLAY windows
        dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // The overlay window types above need the app to hold the draw-over-other-apps permission.
        // The two flags keep key input with the app underneath and let touches pass through this
        // window to whatever lies below.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // No dimming behind the window, and a transparent window background, so only the inflated
        // layout is visible.
        dialog.getWindow().setDimAmount(0.0f);
        dialog.getWindow().setBackgroundDrawable(ResourcesUtils.findDrawableById(mApplication,android.R.color.transparent));
        return dialog;
    }

    private View initView(int iconResId,String msg){

        // Inflated with a null parent, so the layout is attached only when the dialog adds it to
        // its window.
        LayoutDialogTipBinding binding= DataBindingUtil.inflate(LayoutInflater.from(mApplication), R.layout.layout_dialog_tip,null,false);
        Glide.with(mApplication.getApplicationContext()).load(iconResId).into(binding.ivIcon);
        binding.tvMsg.setText(msg);
        // Long text wraps at 0.66 of the x value returned by MobileUtils.getScreenSize. For
        // example, x = 1080 gives 712.8, which the cast truncates to 712.
        binding.tvMsg.setMaxWidth((int)(MobileUtils.getScreenSize(mApplication).x*0.66));
        return binding.getRoot();
    }

    /**
     * Registration comes after the first show, so the callbacks only ever toggle a window that has
     * already been displayed.
     */
    public void show(){
        if(!mShowing) {
            mDialog.show();
            mApplication.registerActivityLifecycleCallbacks(callbacks);
            mShowing = true;
        }
    }

    public void hide(){
        if (mShowing){
            // dismiss() takes the window off the screen; a later show() adds it again.
            mDialog.dismiss();
            // Unregistering here stops later activity starts from putting the dismissed window
            // back on screen.
            mApplication.unregisterActivityLifecycleCallbacks(callbacks);
            mShowing=false;
        }
    }

    /**
     * Each call builds a fresh instance, so overlapping calls put separate windows on screen, each
     * with its own timer.
     */
    public static void showToast(Application application, @DrawableRes int iconResId, String msg, long duration){
        ApplicationDialog dialog=new ApplicationDialog(application,iconResId ,msg);
        dialog.show();
        // The task runs on the Timer's own background thread after duration milliseconds. It
        // cancels the timer so that thread ends, then hands hide() to
        // AndroidOsUtils.runOnUiThread, because window changes must happen on the UI thread.
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                AndroidOsUtils.runOnUiThread(dialog::hide);
            }
        },duration);

    }
}
