/*
 * Bends the visible children onto a drum whose diameter is the list's extent along the scroll axis
 * times 2 / PI, so half its circumference equals that extent. On each scroll callback the base
 * class stores the manager. Each child is then rotated, shifted along the axis, faded and shrunk
 * according to its distance from the midpoint.
 */
package com.jalrilio.library.view.picker

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalrilio.library.util.MathUtils
import com.jalrilio.library.util.progressPercentToValue
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sign

class Circle3DLayoutChanger : LayoutChangerImpl() {
    override fun onLayoutChanged(layoutManager: ChangerLinearLayoutManager) {
        super.onLayoutChanged(layoutManager)
        changeLayoutToCircle3D(layoutManager)
    }

    //  ==========  获取一些信息  ==========

    private val diameter get() = (if (layoutManager.orientation == RecyclerView.VERTICAL) layoutManager.height else layoutManager.width) * 2 / PI

    /**
     * For height 1000 the diameter is 2000 / PI ≈ 636.6 and the radius ≈ 318.3. The Int extent
     * times 2, divided by the Double PI, keeps the fraction.
     */
    private val radius get() = diameter / 2

    private val centerLocation
        get() = if (layoutManager.orientation == RecyclerView.VERTICAL) layoutManager.height / 2 else layoutManager.width / 2

    //  子 View 在布局方向上的中心点
    private fun calcChildViewCenterLocation(childView: View) =
        if (layoutManager.orientation == RecyclerView.VERTICAL) childView.top + childView.height / 2 else childView.left + childView.width / 2

    private fun changeRotation(childView: View, degrees: Float) {
        if (layoutManager.orientation == RecyclerView.VERTICAL) {
            // Vertical lists tilt about the x axis with the signed angle, and horizontal ones
            // about the y axis with its negation.
            childView.rotationX = degrees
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

    private fun changeLayoutToCircle3D(layoutManager: ChangerLinearLayoutManager) {
        IntRange(0, layoutManager.childCount - 1).forEach {
            val childView = layoutManager.getChildAt(it)!!
            val childViewCenter = calcChildViewCenterLocation(childView)
            //  计算弧长
            val arc = abs(childViewCenter - centerLocation)
            //  计算角度和比例
            val radians = MathUtils.calc_angleRadians_byArcAndRadius(abs(childViewCenter - centerLocation).toDouble(), radius)
            val degrees = Math.toDegrees(radians)
            // The angle comes from the absolute distance and is taken as a fraction of 180
            // degrees, so 90 degrees gives 0.5.
            val anglePercent = degrees / 180
            //  更改方向
            val direction = sign((centerLocation - childViewCenter).toDouble())
            //  旋转
            changeRotation(childView, (degrees * direction).toFloat())
            //  计算偏移距离
            var b = MathUtils.calc_oppositeSide_byOppositeAngleRadianAndHypotenuse(radians, radius)
            //  设置偏移距离
            b = (arc - b) * direction
            changeTranslation(childView, b.toFloat())
            // Beyond 360 degrees the translation is dropped, leaving only rotation, alpha and
            // scale.
            if (degrees > 360) {
                childView.translationY = 0f
                childView.translationX = 0f
            }
            childView.alpha = progressPercentToValue(anglePercent, 255.downTo(0)).toFloat() / 255
            childView.scaleX = progressPercentToValue(anglePercent, 100.downTo(80)).toFloat() / 100
            childView.scaleY = childView.scaleX
        }
    }
}
