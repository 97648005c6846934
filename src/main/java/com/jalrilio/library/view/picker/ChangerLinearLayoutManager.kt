/*
 * Lays children out in a line and, while attached to a window, passes every scroll of the given
 * RecyclerView to a LayoutChanger, which restyles the visible children. The listener is added in
 * onAttachedToWindow and removed in onDetachedFromWindow, so the changer is called only between
 * those two calls.
 */
package com.jalrilio.library.view.picker

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

open class ChangerLinearLayoutManager(
    private val recyclerView: RecyclerView,
    orientation: Int = VERTICAL,
    private val layoutChanger: LayoutChanger,
    reverseLayout: Boolean = false
) : LinearLayoutManager(recyclerView.context, orientation, reverseLayout) {

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        // Removal targets the constructor's recyclerView, not the view argument, to match the add
        // in onAttachedToWindow.
        recyclerView.removeOnScrollListener(onScrollListener)
        super.onDetachedFromWindow(view, recycler)
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            layoutChanger.onLayoutChanged(this@ChangerLinearLayoutManager)
        }
    }

    inline fun forEachChildViews(forEach: (view: View) -> Unit) {
        // With no children the range 0..-1 is empty, so forEach is never called.
        IntRange(0, childCount - 1).forEach {
            forEach(getChildAt(it)!!)
        }
    }

    interface LayoutChanger {
        fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager)
    }
}
