/*
 * Bare RecyclerView adapter over a list of data-binding objects. It counts rows by the size of
 * that list and sends a row click to the open onItemClick hook.
 */
package com.jalrilio.library.view

import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter2<D : ViewDataBinding> : RecyclerView.Adapter<BaseViewHolder>() {

    private val dataSource = ArrayList<D>()

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The click listener is set again on each bind, replacing the previous one. It passes the
        // position captured at bind time.
        holder.itemView?.let {
            it.setOnClickListener { _ ->
                onItemClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        TODO("not implemented")
    }

    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    abstract val itemLayoutId: Int

    override fun getItemCount(): Int = dataSource.size

    open fun onItemClick(position: Int) {}

}
