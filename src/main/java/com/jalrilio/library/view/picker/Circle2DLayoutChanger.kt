/*
 * Places the visible children of a ChangerLinearLayoutManager along a circle of the given radius
 * on each scroll callback. onLayoutChanged first stores the manager through the base class, and
 * the per-child pass then reads orientation and size from it. Each child is shifted along and
 * across the scroll axis, then faded and shrunk by its angle from the midline. The along axis is y
 * for vertical lists and x for horizontal ones.
 */
package com.jalrilio.library.view.picker

import android.graphics.Point
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrilio.library.util.L
import com.jalrilio.library.util.MathUtils
import com.jalrilio.library.util.progressPercentToValue
import kotlin.math.abs

class Circle2DLayoutChanger(val radius: Int) : LayoutChangerImpl() {
    override fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager) {
        super.onLayoutChanged(layoutManager)
        changeLayoutToCircle2D(layoutManager)
    }

    //  ==========  获取一些信息  ==========

    private val midLine
        get() = if (layoutManager.orientation == RecyclerView.VERTICAL) layoutManager.height / 2 else layoutManager.width / 2

    private fun calcChildViewCenterPoint(childView: View) =
        Point(childView.left + childView.width / 2, childView.top + childView.height / 2)

    private fun calcChildViewCenter(childView: View) =
        if (layoutManager.orientation == RecyclerView.VERTICAL) calcChildViewCenterPoint(childView).y else calcChildViewCenterPoint(
            childView
        ).x

    private fun changeRotation(childView: View, degrees: Float) {
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            childView.rotation = -degrees
        } else {
            childView.rotationY = -degrees
        }
    }

    private fun changeTranslationAlong(childView: View, translation: Float) {
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            childView.translationY = translation
        } else {
            childView.translationX = translation
        }
    }

    private fun changeTranslationAcross(childView: View, translation: Float) {
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            childView.translationX = translation
        } else {
            childView.translationY = translation
        }
    }


    //  ==========  改变布局  ==========

    private fun changeLayoutToCircle2D(layoutManager: ChangerLinearLayoutManager) {
        IntRange(0, layoutManager.childCount - 1).forEach {
            val childView = layoutManager.getChildAt(it)!!
            val childViewCenter = calcChildViewCenter(childView)
            // This is the signed offset from the midline. With height 1000 the midline is 500, so
            // a child centered at y 650 gives 150 and one centered at 350 gives -150.
            val arc = (childViewCenter - midLine).toDouble()
            //  计算角度和比例
            val radians = MathUtils.calc_angleRadians_byArcAndRadius(arc, radius.toDouble())
            val degrees = Math.toDegrees(radians)
            // The angle is taken as a fraction of 90 degrees regardless of sign, so 45 and -45
            // degrees both give 0.5.
            val anglePercent = abs(degrees / 90)
            //  计算偏移距离
            var a = MathUtils.calc_oppositeSide_byOppositeAngleRadianAndHypotenuse(radians, radius.toDouble())
            var b = MathUtils.calc_adjacentSide_byOppositeAngleRadianAndHypotenuse(radians, radius.toDouble())
            //  设置偏移距离
            a -= arc
            b = radius.toDouble() - b
            changeTranslationAlong(childView, a.toFloat())
            changeTranslationAcross(childView, b.toFloat())
            // Past 180 degrees either way, the child keeps its layout position, but alpha and
            // scale below still apply.
            if (abs(degrees) > 180) {
                childView.translationY = 0f
                childView.translationX = 0f
            }
            // Alpha and scale are picked by progressPercentToValue from 255..0 and 100..80, then
            // divided by 255 and 100. scaleY copies scaleX to keep proportions.
            childView.alpha = progressPercentToValue(anglePercent, 255.downTo(0)).toFloat() / 255
            childView.scaleX = progressPercentToValue(anglePercent, 100.downTo(80)).toFloat() / 100
            childView.scaleY = childView.scaleX
            if (it == 0) {
                L.i("degrees=$degrees")
                L.i("anglePercent=$anglePercent")
            }
        }
    }

    //  ==========  END  ==========

    val rect
        get() = if (layoutManager.orientation == RecyclerView.VERTICAL)
            /**
             * This is the circle's bounding square, centered on the midline and starting at the
             * leading edge. For example, radius 200 and height 1000 give Rect(0, 300, 400, 700).
             * It reads the stored manager, so it throws if read before the first onLayoutChanged.
             */
            Rect(0, layoutManager.height / 2 - radius, 2 * radius, layoutManager.height / 2 + radius)
        else
            Rect(layoutManager.width / 2 - radius, 0, layoutManager.width / 2 + radius, 2 * radius)
}
