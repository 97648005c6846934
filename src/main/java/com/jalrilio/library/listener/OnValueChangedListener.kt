/*
 * Single-method callback interface that delivers a new value of type T.
 */
package com.jalrilio.library.listener

interface OnValueChangedListener<T> {
    fun onValueChanged(value: T)
}
