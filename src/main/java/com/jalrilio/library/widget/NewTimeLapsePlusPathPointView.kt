/*
 * A plain View with the three standard constructors and no drawing or state of its own, so it
 * shows only its background.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

class NewTimeLapsePlusPathPointView : View {

    constructor(context: Context?) : super(context)


    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


}
