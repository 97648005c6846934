/*
 * Holds a ViewBinding together with a BaseViewHolder built on the binding's root view. Both
 * factories inflate the binding through ViewBindingUtil, using the parent's context and passing
 * the parent without attaching to it. create takes the binding class, while createWithGeneric
 * passes an object instead.
 */
package com.jalrilio.library.view.recyclerview.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dylanc.viewbinding.ViewBindingUtil

class BindingViewHolder<VB: ViewBinding> (val binding: VB) :
    BaseViewHolder(binding.root) {
    companion object {
        @JvmStatic
        fun <VB: ViewBinding> create(clazz: Class<VB>, parent: ViewGroup) : BindingViewHolder<VB> {
            return BindingViewHolder(
                ViewBindingUtil.inflate(clazz, LayoutInflater.from(parent.context), parent, false)
            )
        }

        @JvmStatic
        fun <VB: ViewBinding> createWithGeneric(any: Any, parent: ViewGroup) : BindingViewHolder<VB> {
            return BindingViewHolder(
                ViewBindingUtil.inflateWithGeneric<VB>(any, LayoutInflater.from(parent.context), parent, false)
            )
        }
    }
}
