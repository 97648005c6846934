/*
 * Stand-in for BannerViewPager's BaseViewHolder (com.zhpan.bannerview, not served on Maven
 * Central): a RecyclerView holder of one banner page, with only the members the project calls.
 */
package com.zhpan.bannerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position, int pageSize);
}
