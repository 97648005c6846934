/*
 * Turns a RecyclerView into a wheel picker. After each layout it pads both ends of the list and
 * scrolls the selected item's centre onto the list's centre. When scrolling stops, it takes the
 * child whose centre lies nearest the list's centre and makes it the selection. Setting selection
 * notifies the listener and scrolls to that item. The fromUser flag is set by drags and cleared
 * when the target is off screen; it decides whether an idle stop picks the nearest child again or
 * just re-centres the current selection.
 */
package com.jalrilio.library.view.picker

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalrilio.library.util.L
import kotlin.math.abs

/**
 * 滚轮选择器的分页效果和选中效果功能
 *
 * @property recyclerView
 * @param orientation 滚动方向，{@link RecyclerView#HORIZONTAL} 和 {@link RecyclerView#VERTICAL}
 * @param layoutChanger 子项缩放改变器
 * @param reverseLayout 是否反转视图和滚动
 */
class PickerLayoutManager(
    private val recyclerView: RecyclerView,
    orientation: Int = LinearLayoutManager.VERTICAL,
    layoutChanger: ChangerLinearLayoutManager.LayoutChanger = Circle3DLayoutChanger(),
    reverseLayout: Boolean = false
) : ChangerLinearLayoutManager(recyclerView, orientation, layoutChanger, reverseLayout) {
    // 选中位置改变监听
    var onSelectionChangedListener: OnSelectionChangedListener? = null

    /**
     * Index of the selected adapter item, starting at 0. The setter needs an adapter to be set.
     * Values outside 0 until itemCount, or equal to the current one, are ignored, so they cause no
     * listener call and no scroll.
     */
    var selection: Int = 0
        set(value) {
            recyclerView.adapter!!.let {
                val count = it.itemCount
                if (value in 0 until count && field != value) {
                    field = value
                    // 通知选中位置改变
                    onSelectionChangedListener?.onSelectionChanged(this, value)

                    // 是否成功滚动到选中项
                    val hasScrollToSelection = mScrollToPosition(value)
                    // A false result means the target had no view yet, so a scroll to its position
                    // was started instead. Clearing fromUser makes the next idle state re-centre
                    // this selection rather than pick whichever child happens to be nearest.
                    if (hasScrollToSelection == false) {
                        fromUser = false
                    }
                }
            }
        }

    // 滚动是否由用户触发
    private var fromUser: Boolean = true

    /**
     * Wraps the lambda in an OnSelectionChangedListener and replaces any listener set before.
     */
    fun setOnItemSelectedListener(listener: (layoutManager: PickerLayoutManager, position: Int) -> Unit) {
        onSelectionChangedListener = object : OnSelectionChangedListener {
            override fun onSelectionChanged(layoutManager: PickerLayoutManager, position: Int) {
                listener.invoke(layoutManager, position)
            }
        }
    }

    // 子项布局完成后回调
    override fun onLayoutCompleted(state: RecyclerView.State) {
        super.onLayoutCompleted(state)
        L.i("onLayoutCompleted state=$state")

        // This runs on every layout pass, so a selection set before its view existed is centred
        // once the view is laid out.
        setFrontAndBackBlank()
        mScrollToPosition(selection)

        forEachChildViews {

        }
    }

    // 滚动状态改变监听
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        L.i("onScrollStateChanged state=$state")
        when (state) {
            // 当 RecyclerView 空闲时绘制结束调用
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (fromUser) {
                    // 列表滚动停止时，计算哪个子项坐标与父项中心坐标距离最近，获取其 Position 然后选中
                    (0 until childCount).map {
                        // Example, vertical with height 400: the centre is 200. A child with top
                        // 180 and height 60 has its centre at 210 and an offset of 10, and it wins
                        // unless another child is nearer.
                        getChildAt(it) to abs(getChildAt(it)!!.calcChildViewCenterToParentCenterOffset())
                    }.minByOrNull {
                        it.second
                    }?.let {
                        val position = getPosition(it.first!!)
                        // Landing on the same item still re-centres it, since the drag may stop a
                        // few pixels off. A new item goes through the selection setter, which
                        // notifies the listener and scrolls.
                        if (selection == position) {
                            mScrollToPosition(selection)
                        } else {
                            selection = position
                        }

                    }

                } else {
                    mScrollToPosition(selection)
                }
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {

            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // A drag gives control back to the user, so the next idle state picks the nearest
                // child again.
                fromUser = true
            }
        }
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged(layoutManager: PickerLayoutManager, position: Int)
    }

    /**
     * 设置 RecyclerView 前面和后面的空白区
     */
    private fun setFrontAndBackBlank() {
        var paddingLeft = 0
        var paddingTop = 0
        var paddingRight = 0
        var paddingBottom = 0
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Example: a height of 400 gives 300 pixels of padding at each end. That is more than
            // half the height, so the first and last items can reach the centre. clipToPadding
            // false lets items draw inside the padding.
            paddingTop = (height * BLANK_SPACE).toInt()
            paddingBottom = (height * BLANK_SPACE).toInt()
        } else {
            paddingLeft = (width * BLANK_SPACE).toInt()
            paddingRight = (width * BLANK_SPACE).toInt()
        }
        recyclerView.clipToPadding = false
        recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * 让 RecyclerView 滚动多少像素
     *
     * @param distance 滚动多少像素
     * @param isSmooth 是否平滑滚动
     */
    private fun mScrollBy(distance: Int, isSmooth: Boolean = true) {
        val offsetX: Int
        val offsetY: Int
        if (orientation == LinearLayoutManager.VERTICAL) {
            offsetX = 0
            offsetY = distance
        } else {
            offsetX = distance
            offsetY = 0
        }
        if (isSmooth == true) {
            recyclerView.smoothScrollBy(offsetX, offsetY)
        } else {
            recyclerView.scrollBy(offsetX, offsetY)
        }
    }

    private fun smoothScrollToSelection(position: Int, ): Boolean {
        return if (isSelectedVisibility) {
            val selectedView = findViewByPosition(position)
            val offset = selectedView!!.calcChildViewCenterToParentCenterOffset()
            mScrollBy(offset)
            true
        } else {
            recyclerView.smoothScrollToPosition(position)
            false
        }
    }

    /**
     * Returns true after scrolling a visible item's centre onto the list's centre by its pixel
     * offset. Otherwise it scrolls by position and returns false. isSmooth chooses between an
     * animated scroll and an instant jump.
     */
    private fun mScrollToPosition(position: Int, isSmooth: Boolean = true): Boolean {
        return if (isSelectedVisibility) {
            val selectedView = findViewByPosition(position)
            val offset = selectedView!!.calcChildViewCenterToParentCenterOffset()
            mScrollBy(offset, isSmooth)
            true
        } else {
            if (isSmooth == true) recyclerView.smoothScrollToPosition(position) else recyclerView.scrollToPosition(
                position
            )
            false
        }
    }

    private fun View.calcChildViewCenterLocation(): Int {
        return if (orientation == LinearLayoutManager.VERTICAL) {
            // 子项中心垂直坐标
            top + height / 2
        } else {
            // 子项中心水平坐标
            left + width / 2
        }
    }

    /**
     * 子项中心坐标与父项中心坐标距离偏移值
     */
    private fun View.calcChildViewCenterToParentCenterOffset(): Int {
        // The result is positive when the child's centre lies after the list's centre, so
        // scrolling by this value brings the child to the centre.
        return calcChildViewCenterLocation() - centerLocation
    }

    // 判断选中的子项是否可见
    private val isSelectedVisibility: Boolean get() = findViewByPosition(selection) != null

    // 父项中心坐标
    private val centerLocation: Int get() {
        return if (orientation == LinearLayoutManager.VERTICAL) {
            height / 2
        } else {
            width / 2
        }
    }

    private companion object {
        // 前面和后面的空白区占整个 RecyclerView 的空间百分比
        const val BLANK_SPACE = 0.75
    }
}
