package com.jalrilio.library.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.jalrilio.library.R
import com.jalrilio.library.util.MobileUtils

class Divider : View {

    constructor(context: Context?) : super(context) {
        init(null)
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(attributeSet)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, styleID: Int) : super(context, attributeSet, styleID) {
        init(attributeSet)
    }

    /**
     * Without attributes (the code-only constructor) nothing is set: no size and no colour.
     */
    private fun init(attributeSet: AttributeSet?) {
        attributeSet?.let {
            val _typeArray = context.obtainStyledAttributes(it, R.styleable.Divider, 0, 0)
            // The default thickness is 1 dp.
            val width = _typeArray.getDimension(R.styleable.Divider_width, MobileUtils.dpToPx(context, 1f))
            // Any other orientation value leaves the layout params untouched.
            when (_typeArray.getInteger(R.styleable.Divider_orientation, LinearLayout.HORIZONTAL)) {
                LinearLayout.HORIZONTAL -> {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = width.toInt()
                }
                LinearLayout.VERTICAL -> {
                    layoutParams.width = width.toInt()
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }
            // The default colour is white.
            setBackgroundColor(_typeArray.getColor(R.styleable.Divider_color, Color.WHITE))
            // Recycled only after the last read from the typed array.
            _typeArray.recycle()
        }
    }

}
