/*
 * Same layout and click wiring as StepperView, but the callbacks take no arguments and no press
 * animation is attached. IntImpl turns the two buttons into a counter: a subclass supplies storage
 * for value, for instance by writing it into content, and its listener is assigned to
 * onClickListener. The four-argument constructor is only for API 21 and later.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.jalrilio.library.R

class StepperView2 : FrameLayout {

    var onClickListener: OnClickListener? = null

    /**
     * Nested, not inner, so it holds no reference to a stepper; anything visible must happen in
     * the subclass's value setter.
     */
    abstract class IntImpl {
        // Steps the value down or up by one on the matching button
        val listener: OnClickListener = object : OnClickListener {
            override fun onLeftButtonClick() {
                value--
            }

            override fun onRightButtonClick() {
                value++
            }
        }

        abstract var value: Int
    }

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
    this.addView(View.inflate(getContext(), R.layout.view_stepper, null))
    findViewById<TextView>(R.id.tv_left).setOnClickListener {
        onClickListener?.onLeftButtonClick()
    }
    findViewById<TextView>(R.id.tv_right).setOnClickListener {
        onClickListener?.onRightButtonClick()
    }
}

constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    this.addView(View.inflate(getContext(), R.layout.view_stepper, null))
    findViewById<TextView>(R.id.tv_left).setOnClickListener {
        onClickListener?.onLeftButtonClick()
    }
    findViewById<TextView>(R.id.tv_right).setOnClickListener {
        onClickListener?.onRightButtonClick()
    }
}

constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
) {
    this.addView(View.inflate(getContext(), R.layout.view_stepper, null))
    findViewById<TextView>(R.id.tv_left).setOnClickListener {
        onClickListener?.onLeftButtonClick()
    }
    findViewById<TextView>(R.id.tv_right).setOnClickListener {
        onClickListener?.onRightButtonClick()
    }
}

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {
    this.addView(View.inflate(getContext(), R.layout.view_stepper, null))
    findViewById<TextView>(R.id.tv_left).setOnClickListener {
        onClickListener?.onLeftButtonClick()
    }
    findViewById<TextView>(R.id.tv_right).setOnClickListener {
        onClickListener?.onRightButtonClick()
    }
}


/**
 * Unlike StepperView's listener, these carry no view, so one instance cannot tell which stepper
 * was clicked.
 */
interface OnClickListener{

    fun onLeftButtonClick()

    fun onRightButtonClick()
}

}
