/*
 * Wraps the view_stepper layout: a centre text read and written through content, and two side
 * buttons whose clicks go to onClickListener along with this view. Each constructor repeats the
 * same steps, inflating the layout before looking up tv_left, tv_right and tv_content, so content
 * works right after construction.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.jalrilio.library.R
import com.jalrilio.library.util.ViewUtils

class StepperView : FrameLayout {

    /**
     * Read at click time, so it may be set at any point; while null, clicks do nothing.
     */
    var onClickListener: OnClickListener? = null

    var content: String
    get() {
        val content:TextView = findViewById(R.id.tv_content)
        return content.text.toString()
    }
    set(value) {
        val content:TextView = findViewById(R.id.tv_content)
        content.text = value
    }

constructor(context: Context) : super(context) {
    // Inflated with no parent, so the layout root's layout_ attributes are ignored and
    // FrameLayout's defaults apply.
    this.addView(View.inflate(getContext(), R.layout.view_stepper, null))
    findViewById<TextView>(R.id.tv_left).setOnClickListener {
        onClickListener?.onLeftButtonClick(this)
    }
    findViewById<TextView>(R.id.tv_right).setOnClickListener {
        onClickListener?.onRightButtonClick(this)
    }
    // 按钮动画效果
    ViewUtils.setPressedAnimator(findViewById(R.id.tv_left))
    ViewUtils.setPressedAnimator(findViewById(R.id.tv_right))
}

constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    this.addView(View.inflate(getContext(), R.layout.view_stepper, null))
    findViewById<TextView>(R.id.tv_left).setOnClickListener {
        onClickListener?.onLeftButtonClick(this)
    }
    findViewById<TextView>(R.id.tv_right).setOnClickListener {
        onClickListener?.onRightButtonClick(this)
    }
    // 按钮动画效果
    ViewUtils.setPressedAnimator(findViewById(R.id.tv_left))
    ViewUtils.setPressedAnimator(findViewById(R.id.tv_right))
}

constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
) {
    this.addView(View.inflate(getContext(), R.layout.view_stepper, null))
    findViewById<TextView>(R.id.tv_left).setOnClickListener {
        onClickListener?.onLeftButtonClick(this)
    }
    findViewById<TextView>(R.id.tv_right).setOnClickListener {
        onClickListener?.onRightButtonClick(this)
    }
    // 按钮动画效果
    ViewUtils.setPressedAnimator(findViewById(R.id.tv_left))
    ViewUtils.setPressedAnimator(findViewById(R.id.tv_right))
}


/**
 * This nested type, not View.OnClickListener, is what onClickListener holds; each callback gets
 * the clicked stepper, so one listener can serve several.
 */
interface OnClickListener{

    fun onLeftButtonClick(view: StepperView)

    fun onRightButtonClick(view: StepperView)
}

}
