/*
 * Adapts Retrofit's callback for responses wrapped in BaseResponse, and turns each outcome into
 * calls on empty hook methods that subclasses override. The two final Retrofit methods log through
 * the activity, else the fragment, else the application. They then branch on the body's code or on
 * cancellation. A received body calls onReturn and onResponse first, then a code-specific hook. A
 * transport failure calls onReturn, then either onCancel or onFailure followed by onError.
 */
package com.jalrilio.library.api.ljfl.callback;

import com.google.gson.Gson;
import com.jalrilio.library.activity.BaseActivity;
import com.jalrilio.library.api.ljfl.bean.BaseResponse;
import com.jalrilio.library.api.ljfl.constant.Constants;
import com.jalrilio.library.application.BaseApplication;
import com.jalrilio.library.fragment.BaseFragment;

import retrofit2.Call;
import retrofit2.Response;

public abstract class Callback<T> implements retrofit2.Callback<BaseResponse<T>> {

    /**
     * The chosen constructor sets at most one of these; when both are null, logging and toasts go
     * through BaseApplication.
     */
    private BaseFragment mFragment;
    private BaseActivity mActivity;

    public Callback() {
    }

    public Callback(BaseFragment fragment) {
        mFragment = fragment;
    }

    public Callback(BaseActivity activity) {
        mActivity = activity;
    }

    public void onReturn() {

    }

    public void onResponse() {

    }

    public void onResponseTokenFailure() {

    }

    /**
     * Every hook is a no-op by default, so a subclass overrides only the outcomes it needs.
     */
    public void onResponseSuccess(T data, String json) {

    }

    public void onResponseError(String msg) {

    }

    public void onResponseCodeNoSuccess() {

    }

    public void onFailure(String msg) {

    }

    public void onCancel() {

    }

    public void onError(String msg) {

    }

    @Override
    public final void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        // Retrofit's body() is null for an unsuccessful HTTP status; this path toasts and calls
        // only onFailure, skipping onReturn and onResponse.
        if (null == response.body()) {
            try {
                String message = "接口返回数据异常";
                BaseApplication.getInstance().logD(message);
                BaseApplication.getInstance().normalToast(message);
                onFailure(message);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return;
        }
        // 根据返回到的 response.body() 进行不同的操作
        String rawJson = new Gson().toJson(response.body());
        String message = "Retrofit请求成功，返回 " + response.body().getClass().getCanonicalName() + "：" + rawJson;
        if (mActivity != null) {
            mActivity.logD(message);
        } else if (mFragment != null) {
            mFragment.logD(message);
        } else {
            try {
                BaseApplication.getInstance().logD(message);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        onReturn();
        onResponse();
        // A code other than 0, 1 or 10001 reaches no hook after onResponse; code 10001, for
        // example, calls onResponseTokenFailure and then onResponseCodeNoSuccess.
        switch (response.body().getCode()) {
            case Constants.CODE_ERROR:
                onResponseError(response.body().getMsg());
                onError(response.body().getMsg());
                onResponseCodeNoSuccess();
                break;
            case Constants.CODE_TOKEN_FAILURE:
                onResponseTokenFailure();
                onResponseCodeNoSuccess();
                break;
            case Constants.CODE_SUCCESS:
                onResponseSuccess(response.body().getData(), rawJson);
                break;
        }
    }

    @Override
    public final void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        try {
            BaseApplication.getInstance().logD(t.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        onReturn();
        // A cancelled call gets no toast and no activity or fragment log; only onCancel follows
        // onReturn.
        if (call.isCanceled()) {
            // 请求被取消
            onCancel();
        } else {
            String message = "Retrofit请求失败，返回 " + t.getMessage();
            if (mActivity != null) {
                mActivity.logD(message);
                mActivity.toast(t.getMessage());
            } else if (mFragment != null) {
                mFragment.logD(message);
                mFragment.toast(t.getMessage());
            } else {
                try {
                    BaseApplication.getInstance().logD(message);
                    BaseApplication.getInstance().toast(t.getMessage());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            // 请求失败
            onFailure(t.getMessage());
            onError(t.getMessage());
        }
    }

}
