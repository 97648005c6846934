/*
 * Small helpers for checking and clearing TextView and EditText text.
 */
package com.jalrilio.library.util

import android.widget.EditText
import android.widget.TextView

inline fun TextView.isEmpty(): Boolean = text.toString().length == 0

inline fun EditText.clearText() {
    setText("")
}
