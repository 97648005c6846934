/*
 * Base RecyclerView adapter for BaseViewHolder rows that wires click and long-click handling into
 * every bind and keeps one selected position. A click calls the deprecated position-only listener,
 * then the adapter-aware listener, then the overridable onItemClick hook, and, when auto refresh
 * is on, moves the selection. A selection move reports the old row as deselected and the new one
 * as selected through onItemSelectStateChanged, which by default just rebinds those two rows.
 */
package com.jalrilio.library.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 为recyclerview设置数据用的Adapter
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    /**
     * Starts at 0, so row 0 counts as selected before any click, and a first click on row 0
     * changes nothing.
     */
    private int mSelectedPosition =0;

    private boolean mAutoRefreshUi=false;

    public BaseRecyclerAdapter(boolean autoRefreshUi) {
        mAutoRefreshUi = autoRefreshUi;
    }

    public BaseRecyclerAdapter() {
        this(true);
    }

    /**
     * Hides the list while notifyChanged mutates the data and the adapter is notified, then shows
     * it again. The runnable runs synchronously, before notifyDataSetChanged.
     */
    public void notifyDataSetChanged(RecyclerView rv, Runnable notifyChanged){
        rv.setVisibility(View.INVISIBLE);
        notifyChanged.run();
        notifyDataSetChanged();
        rv.setVisibility(View.VISIBLE);
    }

    /**
     * Subclasses that override this must call super to keep the click wiring. Both listeners
     * capture the position passed to this bind, so a click reports the row's position as of its
     * last bind.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        holder.itemView.setOnClickListener(v -> {
            if(mOnItemClickListener !=null){
                mOnItemClickListener.onItemClick(position);
            }
            if(mOnItemClickListener2 !=null){
                mOnItemClickListener2.onItemClick(BaseRecyclerAdapter.this,position);
            }
            onItemClick(position);
            if(mAutoRefreshUi) {
                setSelectedPosition(position);
            }

        });

        holder.itemView.setOnLongClickListener(v -> {
            if(mOnItemLongClickListener !=null){
                mOnItemLongClickListener.onItemLongClick(position);
            }
            onItemLongClick(position);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }


    private OnItemClickListener mOnItemClickListener ;
    private OnItemClickListener2 mOnItemClickListener2 ;
    private OnItemLongClickListener mOnItemLongClickListener ;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemClickListener2(OnItemClickListener2 onItemClickListener) {
        mOnItemClickListener2 = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    public void onItemClick(int position){

    }

    public void onItemLongClick(int position){

    }

    public void onItemSelectStateChanged(int position, boolean selected){
        notifyItemChanged(position);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    /**
     * Example: with 0 selected, a click on row 3 calls onItemSelectStateChanged(0,false), then
     * (3,true), and only then sets the field to 3. Overrides of the hook therefore still see the
     * old value from getSelectedPosition.
     */
    public void setSelectedPosition(int selectedPosition) {

        if(mSelectedPosition!=selectedPosition){
            onItemSelectStateChanged(mSelectedPosition,false);
            onItemSelectStateChanged(selectedPosition,true);
            mSelectedPosition=selectedPosition;
        }

    }
    @Deprecated
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemClickListener2 {
        void onItemClick(BaseRecyclerAdapter adapter, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }


    public void setAutoRefreshUi(boolean autoRefreshUi) {
        mAutoRefreshUi = autoRefreshUi;
    }



}
