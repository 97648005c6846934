/*
 * A Switch whose public setOnCheckedChangeListener does nothing, so callers cannot attach a
 * checked-change listener; each constructor instead installs an empty one through super. The init
 * block runs after the Switch constructor, so initiallyChecked records the checked state taken
 * from the attributes.
 */
package com.jalrilio.library.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.Switch

class MySwitch : Switch {

    private val initiallyChecked: Boolean

    init {
        this.initiallyChecked = isChecked
    }

    constructor(context: Context?) : super(context) {
        super.setOnCheckedChangeListener { _, _ ->

        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        super.setOnCheckedChangeListener { _, _ ->

        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        super.setOnCheckedChangeListener { _, _ ->

        }
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
    }

    var listener: CompoundButton.OnCheckedChangeListener? = null

    // Listeners set from outside are ignored
    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
    }
}
