/*
 * Places visible children along a circle taken from a Rect rather than a bare radius. Its radius
 * is half the Rect's width, and its center is centerY for vertical lists or centerX for horizontal
 * ones. On each scroll callback the base class stores the manager. Every visible child is then
 * shifted along and across the scroll axis, faded and scaled by its angle from that center.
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

class Circle2DLayoutChanger2(val circle: Rect) : LayoutChangerImpl() {
    override fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager) {
        super.onLayoutChanged(layoutManager)
        changeLayoutToCircle2D(layoutManager)
    }

    //  ==========  获取一些信息  ==========

    private val radius get() = circle.width() / 2

    /**
     * With circle Rect(0, 300, 400, 700) the radius is 200, and on a vertical list this center is
     * 500. Halving uses integer division, so a width of 401 also gives 200.
     */
    private val center get() = if (layoutManager.orientation == RecyclerView.VERTICAL) circle.centerY() else circle.centerX()

    private fun calcChildViewCenterPoint(childView: View) =
        Point(childView.left + childView.width / 2, childView.top + childView.height / 2)

    /**
     * The center along the scroll direction: vertical lists use y, horizontal lists x.
     */
    private fun calcChildViewCenter(childView: View) =
        if (layoutManager.orientation == RecyclerView.VERTICAL) calcChildViewCenterPoint(childView).y else calcChildViewCenterPoint(childView).x

    private fun changeRotation(childView: View, degrees: Float) {
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            childView.rotation = -degrees
        } else {
            childView.rotationY = -degrees
        }
    }

    private fun changeTranslation(childView: View, translation: Float) {
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            childView.translationY = translation
        } else {
            childView.translationX = translation
        }
    }


    //  ==========  改变布局  ==========

    private fun changeLayoutToCircle2D(layoutManager: ChangerLinearLayoutManager) {
        IntRange(0, layoutManager.childCount - 1).forEach {
            val childView = layoutManager.getChildAt(it)!!
            val childViewCenter = calcChildViewCenter(childView)
            // Signed distance from the circle's center along the scroll direction, measured in the
            // same coordinates as the child's edges.
            val arc = (childViewCenter - center).toDouble()
            //  计算角度和比例
            val radians = MathUtils.calc_angleRadians_byArcAndRadius(arc, radius.toDouble())
            val degrees = Math.toDegrees(radians)
            // The angle becomes a fraction of 90 degrees regardless of sign, so 90 degrees gives
            // 1.0.
            val anglePercent = abs(degrees / 90)
            //  计算偏移距离
            var a = MathUtils.calc_oppositeSide_byOppositeAngleRadianAndHypotenuse(radians, radius.toDouble())
            var b = MathUtils.calc_adjacentSide_byOppositeAngleRadianAndHypotenuse(radians, radius.toDouble())
            //  设置偏移距离
            a -= arc
            b = radius.toDouble() - b
            changeTranslation(childView, a.toFloat())
            if (layoutManager.orientation == RecyclerView.VERTICAL) childView.translationX = b.toFloat() else childView.translationY = b.toFloat()
            // Beyond 180 degrees in either direction the child is left untranslated, though alpha
            // and scale below still apply.
            if (abs(degrees) > 180) {
                childView.translationY = 0f
                childView.translationX = 0f
            }
            // progressPercentToValue picks alpha from 255..0 and scale from 100..80, and both are
            // normalised by 255 and 100.
            childView.alpha = progressPercentToValue(anglePercent, 255.downTo(0)).toFloat() / 255
            childView.scaleX = progressPercentToValue(anglePercent, 100.downTo(80)).toFloat() / 100
            childView.scaleY = childView.scaleX
            // Only the first child's values are logged, once per pass.
            if (it == 0) {
                L.i("degrees=$degrees")
                L.i("anglePercent=$anglePercent")
            }
        }
    }
}
