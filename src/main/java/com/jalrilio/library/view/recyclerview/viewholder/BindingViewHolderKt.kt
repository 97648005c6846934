/*
 * Kotlin shortcuts for BindingViewHolder's factories. The reified form supplies the binding class
 * itself, and the extension passes its receiver to createWithGeneric.
 */
package com.jalrilio.library.view.recyclerview.viewholder

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

inline fun <reified VB: ViewBinding> newBindingViewHolder(parent: ViewGroup): BindingViewHolder<VB> {
    return BindingViewHolder.create(VB::class.java, parent)
}

fun <VB: ViewBinding> Any.newBindingViewHolderWithGeneric(parent: ViewGroup): BindingViewHolder<VB> {
    return BindingViewHolder.createWithGeneric<VB>(this, parent)
}
