/*
 * Paints a solid divider line whose thickness, orientation and colour come from XML attributes,
 * defaulting to 1dp, horizontal and white. The constructor can only compute the size, so it keeps
 * it in sizeParams, and setLayoutParams copies it onto the first params it receives, then clears
 * it so later calls keep their own sizes.
 */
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

    /**
     * Without attributes no size or colour is set.
     */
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
     * The size read from the attributes. There are no layout params yet in the constructor, so it
     * is applied to the first ones the parent hands over.
     */
    private var sizeParams: ViewGroup.LayoutParams? = null

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        sizeParams?.let {
            // Replaces whatever width and height the layout file gave; with null params the stored
            // size is dropped anyway.
            params?.width = it.width
            params?.height = it.height
            sizeParams = null
        }
        super.setLayoutParams(params)
    }

    private fun init(attributeSet: AttributeSet?) {
        attributeSet?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.Divider, 0, 0)
            val width = typedArray.getDimension(R.styleable.Divider_width, MobileUtils.dpToPx(context, 1f))
            // Any other orientation value leaves sizeParams null, so the parent's sizes are kept.
            when (typedArray.getInteger(R.styleable.Divider_orientation, LinearLayout.HORIZONTAL)) {
                LinearLayout.HORIZONTAL -> {
                    sizeParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width.toInt())
                }
                LinearLayout.VERTICAL -> {
                    sizeParams = ViewGroup.LayoutParams(width.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
            setBackgroundColor(typedArray.getColor(R.styleable.Divider_color, Color.WHITE))
            typedArray.recycle()
        }
    }

}
