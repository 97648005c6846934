/*
 * Abstract BaseQuickAdapter base that fixes its holder type to BaseViewHolder3. Both constructors
 * only pass the item layout id and an optional initial list upward.
 */
package com.jalrilio.library.view;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class BaseRecyclerAdapter3<T, VH extends BaseViewHolder3> extends BaseQuickAdapter<T, VH> {

    public BaseRecyclerAdapter3(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public BaseRecyclerAdapter3(int layoutResId) {
        super(layoutResId);
    }

}
