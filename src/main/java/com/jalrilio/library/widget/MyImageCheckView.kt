package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Checkable
import android.widget.ImageView

/**
 * ImageView that declares Checkable; the constructors add nothing to ImageView.
 */
class MyImageCheckView : ImageView,Checkable {

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {

    }

    constructor(context: Context?, attributeSet: AttributeSet?, styleID: Int) : super(context, attributeSet, styleID) {

    }

    override fun isChecked(): Boolean {
        TODO("not implemented")
    }

    override fun toggle() {
        TODO("not implemented")
    }

    override fun setChecked(checked: Boolean) {
        TODO("not implemented")
    }

}
