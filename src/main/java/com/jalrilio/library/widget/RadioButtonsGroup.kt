/*
 * A row of RadioButtons that mirrors the pages of a BaseViewPager: setupWithViewPager builds one
 * button per page, a click on a button moves the pager, and viewPagerListener checks the button of
 * the selected page. The button drawable is read in init, which only the constructors taking
 * attributes call, so setupWithViewPager needs a view built by one of those.
 */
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

    val viewPagerListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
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
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleSeekBar, 0, 0)
        // Throws when the layout gives no controllerDrawable.
        labelDrawable = typedArray.getDrawable(R.styleable.CircleSeekBar_controllerDrawable)!!
        typedArray.recycle()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * One button per page of the pager's adapter, drawn with labelDrawable; the checked one
     * follows the selected page, and a click on a button selects its page.
     */
    fun setupWithViewPager(viewPager: BaseViewPager) {
        removeAllViews()
        for (i in 0 until (viewPager.adapter?.count ?: 0)) {
            val button = RadioButton(context)
            // Each button gets its own mutated copy, so one button's checked state does not change
            // the other buttons' drawables.
            button.buttonDrawable = labelDrawable.constantState!!.newDrawable().mutate()
            button.setOnClickListener { viewPager.currentItem = i }
            addView(button)
        }
        // Removing first keeps repeated setup calls from registering the listener twice; the
        // direct call then checks the current page's button.
        viewPager.removeOnPageChangeListener(viewPagerListener)
        viewPager.addOnPageChangeListener(viewPagerListener)
        viewPagerListener.onPageSelected(viewPager.currentItem)
    }
}
