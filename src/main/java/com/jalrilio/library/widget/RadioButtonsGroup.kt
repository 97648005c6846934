package com.jalrilio.library.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.viewpager.widget.ViewPager

import com.jalrilio.library.R

class RadioButtonsGroup : LinearLayout {

    private lateinit var labelDrawable: Drawable

    val ViewPagerListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Exactly the button of the selected page is checked.
            for (i in 0 until childCount) {
                (getChildAt(i) as RadioButton).isChecked = i == position
            }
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

    /**
     * One button per page of the pager's adapter, drawn with labelDrawable; the checked one
     * follows the selected page, and a click on a button selects its page.
     */
    fun setupWithViewPager(v: BaseViewPager) {
        removeAllViews()
        for (i in 0 until (v.adapter?.count ?: 0)) {
            val button = RadioButton(context)
            button.buttonDrawable = labelDrawable.constantState!!.newDrawable().mutate()
            button.setOnClickListener { v.currentItem = i }
            addView(button)
        }
        v.removeOnPageChangeListener(ViewPagerListener)
        v.addOnPageChangeListener(ViewPagerListener)
        ViewPagerListener.onPageSelected(v.currentItem)
    }
}
