package com.jalrilio.library.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.jalrilio.library.R

class RadioButtonsGroup : LinearLayout {

    private lateinit var labelDrawable: Drawable

    val ViewPagerListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            TODO("not implemented")
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            TODO("not implemented")
        }

        override fun onPageSelected(position: Int) {
            TODO("not implemented")
        }
    }

    /**
     * This constructor skips init, so labelDrawable is set only when attributes are given. Reading
     * it otherwise throws.
     */
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        init(attributeSet)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, styleID: Int) : super(
        context,
        attributeSet,
        styleID
    ) {
        init(attributeSet)
    }

    private fun init(attributeSet: AttributeSet?) {
        // Reads the CircleSeekBar attributes. controllerDrawable is required: if it is absent, the
        // !! throws a NullPointerException.
        val _typeArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleSeekBar, 0, 0)
        labelDrawable = _typeArray.getDrawable(R.styleable.CircleSeekBar_controllerDrawable)!!
        _typeArray.recycle()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setupWithViewPager(v: BaseViewPager) {
    }
}
