/*
 * Keeps a list of selected positions so that several rows of a quick adapter can be selected at
 * once. When autoRefreshUi is set, a row click toggles that position through click. select and
 * unselect change the list, ask for that row to be rebound, then call the open hook and then the
 * listener. The final convert passes the row's current selected flag to the subclass's
 * four-argument convert.
 */
package com.jalrilio.library.view

import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 多选模式的adapter，autoRefreshUi为true时，会刷新点击的条目
 */
abstract class BaseQuickMultiSelectAdapter<T, VH : BaseViewHolder>(
    layoutResId: Int,
    data: List<T>?,
    /**
     * 自动刷新点击的条目ui
     */
    var autoRefreshUi: Boolean = true,
    /**
     * 最大选择数，为null代表不设置最大选择数
     */
    var maxSelectCount: Int? = null
) : MyBaseQuickAdapter<T, VH>(layoutResId, data) {

    /**
     * 选中项下标
     */
    var selecteds = mutableListOf<Int>()

    override fun onItemClick(holder: VH, item: T, position: Int) {
        super.onItemClick(holder, item, position)
        if (autoRefreshUi){
            click(position)
        }
    }

    /**
     * A full selection blocks new picks but still allows deselecting. With maxSelectCount 2 and
     * positions [0, 3] selected, clicking 5 returns with nothing changed, while clicking 3 removes
     * it.
     */
    fun click(position: Int){
        if (!isSelected(position)){
            maxSelectCount?.let {
                if (getSelectedItemsCount() >= it){
                    return@click
                }
            }
            select(position)
        }else{
            unselect(position)
        }
    }

    fun select(position: Int) {
        selecteds.add(position)
        notifyItemChanged(position)
        onSelected(position)
        onItemSelectListener?.onSelected(position)
    }

    fun unselect(position: Int) {
        // The Int is removed as a value, not as an index, because MutableList<Int>.remove takes
        // the element.
        selecteds.remove(position)
        notifyItemChanged(position)
        onUnselected(position)
        onItemSelectListener?.onUnselected(position)
    }

    final override fun convert(holder: VH, item: T, position: Int) {
        convert(holder, item, position, isSelected(position))
    }

    fun getSelectedItems(): MutableList<T> = data.filterIndexed { index, _ -> selecteds.contains(index) }.toMutableList()

    fun getSelectedItemsCount(): Int  = getSelectedItems().size

    fun isSelected(position: Int): Boolean = selecteds.contains(position)

    open fun onSelected(position: Int) {

    }

    open fun onUnselected(position: Int) {

    }

    abstract fun convert(holder: VH, item: T, position: Int, isSelected: Boolean)

    interface OnItemSelectListener {

        fun onSelected(position: Int)

        fun onUnselected(position: Int)

    }

    var onItemSelectListener: OnItemSelectListener? = null

}
