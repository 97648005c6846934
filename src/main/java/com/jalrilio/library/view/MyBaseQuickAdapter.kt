/*
 * Quick adapter base that wraps each row's click listener on every bind. One click then runs the
 * listener already on the view, then onItemClickListener, then onItemClick. Subclasses bind rows
 * through the three-argument convert, which gets the position with header rows left out.
 */
package com.jalrilio.library.view

import android.view.View
import com.blankj.utilcode.util.ReflectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 自定义扩展BaseQuickAdapter，优化点击回调，设置点击事件时顺序为：
 * 1.系统原有的监听
 * 2.[onItemClickListener]
 * 3.[onItemClick]
 */
abstract class MyBaseQuickAdapter<T, VH : BaseViewHolder>(
    layoutResId: Int = 0,
    data: List<T>? = null
) : BaseQuickAdapter<T, VH>(layoutResId, data?.toMutableList()) {

    // Renamed getter avoids a clash with BaseQuickAdapter.getOnItemClickListener()
    @get:JvmName("getOnItemClickListener_2")
    var onItemClickListener: ((adapter: MyBaseQuickAdapter<T, VH>, view: View, position: Int) -> Unit)? = null

    final override fun convert(holder: VH, item: T) {
        val position = holder.adapterPosition - headerLayoutCount
        convert(holder, item, position)
        var listener:View.OnClickListener? = null
        try {
            // Reads the view's private click listener by reflection. The NullPointerException is
            // swallowed when the view has no listener info yet, which leaves listener null.
            listener = ReflectUtils.reflect(holder.itemView).field("mListenerInfo").field("mOnClickListener").get() as View.OnClickListener?
        }catch (e: NullPointerException){

        }
        // A holder bound before already carries this adapter's listener: keep the original in it.
        if (listener is ItemViewOnClickListener) listener = listener.original
        // Position and item are captured at bind time, so a click reports the values from the
        // latest bind of this holder.
        holder.itemView.setOnClickListener(ItemViewOnClickListener(listener) {
            listener?.onClick(holder.itemView)
            onItemClickListener?.let {
                it(this, holder.itemView, position)
            }
            onItemClick(holder, item, position)
        })
    }

    private class ItemViewOnClickListener(val original: View.OnClickListener?, val action: () -> Unit) : View.OnClickListener {
        override fun onClick(v: View) = action()
    }

    open fun onItemClick(holder: VH, item: T, position: Int) {

    }

    abstract fun convert(holder: VH, item: T, position: Int)

}
