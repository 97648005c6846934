package com.jalrilio.library.util

/**
 * Extension forms of progressValueToPercent and progressPercentToValue (Utils.kt): the value is
 * clamped to the range, and the percent runs 0..1 over the range's elements.
 */
fun Int.progressValueToPercent(progressRange: IntProgression): Double =
    progressRange.indexOf(coerceIn(progressRange.first, progressRange.last)).toDouble() / (progressRange.count() - 1)

fun Short.progressValueToPercent(progressRange: IntProgression): Double = toInt().progressValueToPercent(progressRange)

fun Double.progressPercentToValue(progressRange: IntProgression): Int =
    progressRange.elementAt(((progressRange.count() - 1) * coerceIn(0.0, 1.0)).toInt())
