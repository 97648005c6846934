/*
 * Tracks a single selected position for a quick adapter, where NO_SELECT means nothing is
 * selected. When autoRefreshUi is set, a row click assigns selected. The setter reports the old
 * position as unselected and the new one as selected, and by default both rows are rebound. The
 * final convert passes whether the row matches the selection.
 */
package com.jalrilio.library.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickSelectAdapter<T, VH : BaseViewHolder>(
    layoutResId: Int,
    data: List<T>? = null,
    /**
     * 自动刷新点击的条目ui
     */
    var autoRefreshUi:Boolean = true
) : MyBaseQuickAdapter<T, VH>(layoutResId, data) {

    companion object {

        const val NO_SELECT = -1

    }

    /**
     * 选中项下标
     */
    var selected = NO_SELECT
        set(value) {
            // Assigning the current value does nothing, so clicking the selected row again keeps
            // it selected. For example, going from 2 to 5 rebinds rows 2 and 5.
            if (field != value) {
                onItemSelectStateChanged(field, false)
                onItemSelectStateChanged(value, true)
                field = value
            }
        }

    /**
     * 当条目被选中或解除选中时回调，默认为刷新该条目，这会执行条目的[convert]方法
     * @param position Int 条目下标
     * @param isSelect Boolean
     * true：条目被选中；
     * false：条目解除选中
     */
    open fun onItemSelectStateChanged(position: Int, isSelect: Boolean) {
        notifyItemChanged(position)
    }

    override fun onItemClick(holder: VH, item: T, position: Int) {
        super.onItemClick(holder, item, position)
        if (autoRefreshUi){
            selected = position
        }
    }

    final override fun convert(holder: VH, item: T, position: Int){
        convert(holder, item, position, selected == position)
    }

    fun getSelectedItem(): T? {
        return if (selected != NO_SELECT){
            getItem(selected)
        }else{
            null
        }
    }

    abstract fun convert(holder: VH, item: T, position: Int, isSelected: Boolean)

}
