/*
 * A horizontal string picker. Each constructor inflates a layout holding a RecyclerView, gives it
 * a horizontal LinearLayoutManager and a private adapter, then adds the inflated root as this
 * frame's child filling it. Callers fill it through setAdapter, which replaces the adapter's
 * strings and sets the click listener, and move it with setPosition. Each row inflates the item
 * layout and shows one string.
 */
package com.jalrilio.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jalrilio.library.R;
import com.jalrilio.library.databinding.ItemPickBinding;
import com.jalrilio.library.databinding.ViewHorizontalpickerBinding;
import com.jalrilio.library.view.BaseRecyclerAdapter;
import com.jalrilio.library.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPickerView extends FrameLayout {

    private ViewHorizontalpickerBinding mBinding;
    private MyRecyclerAdapter recyclerAdapter;

    public HorizontalPickerView(@NonNull Context context) {
        super(context);
        init();
        addView();
    }

    public HorizontalPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
        addView();
    }

    public HorizontalPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        addView();
    }

    private void init() {
        // Inflated with no parent, so the root is attached later by addView with explicit
        // MATCH_PARENT sizes; init must run before addView, because addView reads the root from
        // mBinding.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_horizontalpicker, null, false);
        mBinding.rvPicker.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerAdapter = new MyRecyclerAdapter();
        mBinding.rvPicker.setAdapter(recyclerAdapter);
    }

    private void addView() {
        addView(mBinding.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setAdapter(List<String> list, BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        // The clear-and-add step is passed, together with the RecyclerView, as a callback to the
        // adapter's own notifyDataSetChanged instead of running inline; elements go into mList, so
        // the caller's list object itself is not kept.
        recyclerAdapter.notifyDataSetChanged(mBinding.rvPicker, () -> {
            recyclerAdapter.mList.clear();
            recyclerAdapter.mList.addAll(list);
        });
        recyclerAdapter.setOnItemClickListener(onItemClickListener);
    }

    /**
     * Scrolls with animation until the given index is in view; no selection state is stored.
     */
    public void setPosition(int position) {
        mBinding.rvPicker.smoothScrollToPosition(position);
    }

    private class MyRecyclerAdapter extends BaseRecyclerAdapter {

        /**
         * Strings read by getItemCount and onBindViewHolder, written only through setAdapter.
         */
        ArrayList<String> mList = new ArrayList<String>();

        @Override
        public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemPickBinding itemPickBinding = DataBindingUtil.inflate(LayoutInflater.from(HorizontalPickerView.this.getContext()), R.layout.item_pick, parent, false);
            BaseViewHolder viewHolder = new BaseViewHolder(itemPickBinding.getRoot());
            viewHolder.setBinding(itemPickBinding);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
            // The base class bind runs first, then the row text is taken from mList at the same
            // position.
            super.onBindViewHolder(viewHolder, position);
            ItemPickBinding binding = (ItemPickBinding) viewHolder.getBinding();
            binding.tvValue.setText(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
}
