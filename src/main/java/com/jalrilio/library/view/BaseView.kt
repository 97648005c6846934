/*
 * Base view that turns raw touch events into callbacks on an optional EventListener set by
 * subclasses: down, up, drag and click.
 */
package com.jalrilio.library.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

abstract class BaseView : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var touchDownPoint: PointF? = null

    private var touchUpPoint: PointF? = null

    /**
     * 处理触摸逻辑
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning true on down keeps the later move and up events coming to this view.
                touchDownPoint = PointF(event.x, event.y)
                eventListener?.onTouchDown(touchDownPoint!!)
                return true
            }

            MotionEvent.ACTION_UP -> {
                touchUpPoint = PointF(event.x, event.y)
                // PointF equality compares both coordinates exactly. So a click is reported only
                // when the up point matches the down point, and it comes before onTouchUp.
                if (touchDownPoint == touchUpPoint) {
                    eventListener?.onClick(touchUpPoint!!)
                }
                eventListener?.onTouchUp(touchUpPoint!!)
            }

            MotionEvent.ACTION_MOVE -> {
                // Stops parent containers, such as scrolling lists, from taking over the gesture
                // while dragging.
                parent.requestDisallowInterceptTouchEvent(true)
                eventListener?.onDrag(PointF(event.x, event.y))
                return true
            }
        }
        return super.dispatchTouchEvent(event)
    }

    abstract class EventListener {
        abstract fun onTouchDown(point: PointF)
        abstract fun onTouchUp(point: PointF)
        abstract fun onClick(point: PointF)
        abstract fun onDrag(point: PointF)
    }
    protected var eventListener: EventListener? = null

}
