/*
 * View holder that can be built from a plain view or from a data binding. binding stays null for
 * plain views.
 */
package com.jalrilio.library.view

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder : RecyclerView.ViewHolder {

    constructor(itemView: View) : super(itemView)

    constructor(binding: ViewDataBinding) : super(binding.root) {
        this.binding = binding
    }

    var binding: ViewDataBinding? = null

}
