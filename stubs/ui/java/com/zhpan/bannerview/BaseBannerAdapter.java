/*
 * Stand-in for BannerViewPager's BaseBannerAdapter (com.zhpan.bannerview, not served on Maven
 * Central): the RecyclerView adapter of the banner's pages, with only the members the project
 * calls. Each page inflates getLayoutId(viewType), and createViewHolder turns it into a holder.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    private final List<T> mList = new ArrayList<>();

    void setData(List<? extends T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(parent, view, viewType);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        onBind(holder, mList.get(position), position, mList.size());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    protected abstract void onBind(VH holder, T data, int position, int pageSize);

    public abstract VH createViewHolder(ViewGroup parent, View view, int viewType);

    public abstract int getLayoutId(int viewType);
}
