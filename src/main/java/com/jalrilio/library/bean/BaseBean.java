package com.jalrilio.library.bean;

import android.view.View;

/**
 * Base for list item beans: the click listener of the item.
 */
public class BaseBean {
    private View.OnClickListener mListener;

    public BaseBean(View.OnClickListener listener) {
        mListener = listener;
    }

    public View.OnClickListener getListener() {
        return mListener;
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }
}
