/*
 * Shows an icon-and-text tip as a centered dialog bound to the given context, not focusable or
 * touchable and with no dim or background. The view comes from the three-argument constructor or a
 * later setView, and both reuse one binding. show and hide toggle the window directly. showToast
 * shows it and hides it again after 2000 ms, ignoring calls made while such a timed display is
 * still running.
 */
package com.jalrilio.library.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.jalrilio.library.R;
import com.jalrilio.library.databinding.LayoutDialogTipBinding;
import com.jalrilio.library.util.AndroidOsUtils;
import com.jalrilio.library.util.MobileUtils;
import com.jalrilio.library.util.ResourcesUtils;
import com.jalrilio.library.util.ViewUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MyDialog {

    AlertDialog mDialog;
    /**
     * True from a showToast call until its timed hide has run on the UI thread.
     */
    boolean isShowToast =false;

    private LayoutDialogTipBinding mBinding;

    private Context mContext;
    public MyDialog(Context context, @DrawableRes int iconResId, String msg) {
        this(context);
        setView(iconResId,msg);
    }

    public MyDialog(Context context) {
        this.mContext = context;
        mDialog=initDialog();

    }

    private AlertDialog initDialog(){

        // The AppCompat AlertDialog needs a context that carries an AppCompat theme, such as an
        // activity using one.
        AlertDialog dialog= new AlertDialog.Builder(mContext).create();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        dialog.getWindow().setDimAmount(0.0f);
        dialog.getWindow().setBackgroundDrawable(ResourcesUtils.findDrawableById(mContext,android.R.color.transparent));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private View initView(int iconResId, String msg){
        // Inflated once and reused, so repeated setView calls update the same views.
        if(mBinding==null) {
            mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.layout_dialog_tip, null, false);
        }
        ViewUtils.setImageViewSrc(mContext.getApplicationContext(),iconResId,mBinding.ivIcon);
        mBinding.tvMsg.setText(msg);
        // Caps the text width at 0.66 of the x value returned by MobileUtils.getScreenSize. For
        // example, x = 720 gives 475.2, which truncates to 475.
        mBinding.tvMsg.setMaxWidth((int)(MobileUtils.getScreenSize(mContext).x*0.66));
        return mBinding.getRoot();
    }

    public void show(){
        mDialog.show();
    }
    public void hide(){
        // Dialog.hide keeps the window, so a later show reuses it.
        mDialog.hide();
    }

    public void showToast(){
        if(!isShowToast) {
            isShowToast =true;

            mDialog.show();

            Timer timer = new Timer();
            // The Timer task runs on the Timer's own thread. It cancels the timer so that thread
            // ends, then posts the hide and the flag reset back to the UI thread.
            AndroidOsUtils.runOnUiThread(() -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    AndroidOsUtils.runOnUiThread(() -> {
                        mDialog.hide();
                        isShowToast =false;
                    });
                }
            }, 2000));
        }
    }


    public MyDialog setView(int iconResId, String msg){
        mDialog.setView(initView(iconResId,msg));
        return this;
    }
}
