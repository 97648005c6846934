package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

/**
 * ImageView that keeps a checked state and shows it as state_checked on its drawables.
 */
class MyImageCheckView : ImageView,Checkable {

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {

    }

    constructor(context: Context?, attributeSet: AttributeSet?, styleID: Int) : super(context, attributeSet, styleID) {

    }

    private var mChecked = false

    override fun isChecked(): Boolean {
        return mChecked
    }

    override fun toggle() {
        isChecked = !mChecked
    }

    override fun setChecked(checked: Boolean) {
        if (mChecked != checked) {
            mChecked = checked
            // The drawable's state_checked follows, so a selector shows the state.
            refreshDrawableState()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (mChecked) {
            mergeDrawableStates(state, intArrayOf(android.R.attr.state_checked))
        }
        return state
    }

}
