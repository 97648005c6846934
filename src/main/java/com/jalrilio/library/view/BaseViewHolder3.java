/*
 * Row holder that adds nothing to the com.chad.library BaseViewHolder and only forwards the item
 * view.
 */
package com.jalrilio.library.view;

import android.view.View;

import androidx.annotation.NonNull;

public class BaseViewHolder3 extends com.chad.library.adapter.base.viewholder.BaseViewHolder {
    public BaseViewHolder3(@NonNull View view) {
        super(view);
    }
}
