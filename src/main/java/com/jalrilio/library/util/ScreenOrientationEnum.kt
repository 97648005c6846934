/*
 * Lists the four portrait and landscape orientations plus an UNKNOWN value.
 */
package com.jalrilio.library.util

enum class ScreenOrientationEnum {
    PORTRAIT, REVERSE_PORTRAIT, LANDSCAPE, REVERSE_LANDSCAPE, UNKNOWN
}
