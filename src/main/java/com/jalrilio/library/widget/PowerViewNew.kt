/*
 * Hosts the view_power layout: each constructor inflates it without a parent and adds it as the
 * only child, so the layout root's own layout_ attributes are ignored and it gets FrameLayout's
 * default match-parent params.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.jalrilio.library.R

/**
 * 功率显示控件
 */
class PowerViewNew : FrameLayout{

    constructor(context: Context) : super(context) {

        this.addView(View.inflate(this.context, R.layout.view_power,null))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.addView(View.inflate(this.context, R.layout.view_power,null))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        this.addView(View.inflate(this.context, R.layout.view_power,null))
    }
}
