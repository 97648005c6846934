/*
 * Callback for a long press on a RecyclerView item, passing its holder, position and ivDrag view.
 */
package com.jalrilio.library.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongClickListener {
    void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, View ivDrag);
}
