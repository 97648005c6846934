/*
 * Collects small Android extension helpers: Serializable values stored in SharedPreferences via
 * Base64Utils, fraction-to-range progress mapping, touch-driven click handling, visibility,
 * geometry, exception swallowing, activity-result listening and timers. The ProgressBar helpers
 * convert the bar's fraction of max into an index into an IntRange and back. Both checked-change
 * helpers build on the touch-click helper, which consumes every touch.
 */
package com.jalrilio.library.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.math.MathUtils
import com.blankj.utilcode.util.ReflectUtils
import com.google.android.material.textfield.TextInputLayout
import com.jalrilio.library.activity.BaseActivity

import java.io.Serializable
import java.util.Timer
import kotlin.concurrent.schedule
import kotlin.math.min

/**
 * Anything not Serializable fails the cast before writing; apply() writes asynchronously.
 */
fun SharedPreferences.putObject(key: String, any: Any) {
    edit().putString(key, Base64Utils.objectToBase64String(any as Serializable)).apply()
}

/**
 * Returns defVal whenever Base64Utils yields null.
 */
fun SharedPreferences.getObject(key: String, defVal: Any? = null): Any? = Base64Utils.base64StringToObject(getString(key, null)) ?: defVal

/**
 * progressScale为SeekBar百分比
 */
@Deprecated("使用progressPercentToValue")
fun progressScaleToValue(progressScale: Float, progressRange: IntRange) = progressRange.elementAt(((progressRange.count()-1) * progressScale).toInt())

/**
 * Divides the index by count-1: value 5 in 0..10 gives 0.5, and a value outside the range gives a
 * negative result.
 */
@Deprecated(
    "使用progressValueToPercent",
    ReplaceWith("progressValueToPercent")
)
fun progressValueToScale(progressValue: Int, progressRange: IntRange) = progressRange.indexOf(progressValue).toFloat() / (progressRange.count()-1)

/**
 * Percent is clamped to 0..1 and the index truncated: 0.37 over 0..100 step 10 gives index 3,
 * value 30.
 */
fun progressPercentToValue(progressPercent: Double, progressRange: IntProgression) = progressRange.elementAt(((progressRange.count()-1) * MathUtils.clamp(progressPercent, 0.0, 1.0)).toInt())

/**
 * Clamps first, so 150 in 0..100 step 10 gives index 10, percent 1.0.
 */
fun progressValueToPercent(progressValue: Int, progressRange: IntProgression) = progressRange.indexOf(MathUtils.clamp(progressValue, progressRange.first, progressRange.last)).toDouble() / (progressRange.count()-1)

var ProgressBar.progressScale: Float
        get() = progress.toFloat() / max
        set(progressScale) {
            // Truncates: max 100 and scale 0.255 give progress 25.
            progress = (max * progressScale).toInt()
        }

fun ProgressBar.getProgressByRange(range: IntRange) = progressScaleToValue(progressScale, range)

fun ProgressBar.setProgressByRange(value: Int, range: IntRange) {
    // Goes through the fraction, so max need not match the range size.
    progressScale = progressValueToScale(value, range)
}

fun ProgressBar.setProgressByRange(scale: Float, range: IntRange) {
    // Writes the range element itself into progress, without scaling by max.
    progress = progressScaleToValue(scale, range)
}

/**
 * This reads the private error view of the layout's indicatorViewController by reflection and
 * yields 0 when it is null or not a TextView.
 */
inline val TextInputLayout.errorTextViewHeight
    get() =
        (ReflectUtils.reflect(this).field("indicatorViewController").field("errorView").get<Any?>() as? TextView)?.height ?: 0

inline val MotionEvent.point: PointF
        get() = PointF(x, y)

//点击时回调切换后的选中状态
inline fun CompoundButton.setCompoundButtonOnCheckedChangeListener(
    listener: CompoundButton.OnCheckedChangeListener
) {
    setOnClickListenerByInterceptSystemEvent {
        // Passes the negated state because the consumed touch stops the button toggling; the
        // listener must set isChecked.
        listener.onCheckedChanged(it as CompoundButton, !isChecked)
    }
}

//点击时直接传入切换后的isChecked
inline fun CompoundButton.setCompoundButtonOnCheckedChangeListener(
    noinline action: (Boolean) -> Unit
) {
    setOnClickListenerByInterceptSystemEvent {
        action(!isChecked)
    }
}

//拦截触摸事件 手指在View范围内抬起时回调
fun View.setOnClickListenerByInterceptSystemEvent(
    listener: (View) -> Unit
) {
    setOnTouchListener(
        object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when(event.action) {
                    MotionEvent.ACTION_UP -> {
                        // Only the up event is tested against on-screen bounds, so a press
                        // starting outside still fires.
                        if(ViewUtils.getViewScreenLocation(view).contains(event.rawX, event.rawY)) {
                            listener(view)
                        }
                    }
                    else -> {

                    }
                }
                // Consuming every event skips the view's onTouchEvent, so normal clicks, press
                // state and toggling never run.
                return true
            }
        }
    )
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hideByInvisible() {
    visibility = View.INVISIBLE
}

fun View.hideByGone() {
    visibility = View.GONE
}

//View显隐使用InVisible
inline var View.showByInvisible: Boolean
    get() = isShown
    set(value) = if(value) show() else hideByInvisible()

//View显隐使用Gone
inline var View.showByGone: Boolean
    get() = isShown
    set(value) = if(value) show() else hideByGone()

inline fun ToastPlusShowShort() = ToastPlus.globalShowShort("")

/**
 * Only Exception is discarded; Errors propagate.
 */
inline fun tryCatch(tryAction: () -> Unit) = try { tryAction() } catch (e: Exception) { }

inline fun tryCatch(tryAction: () -> Unit, catchAction: () -> Unit) = try { tryAction() } catch (e: Exception) { catchAction() }

inline fun tryCatch(action: Runnable) = try { action.run() } catch (e: Exception) { e.printStackTrace() }

/**
 * Local bounds from 0,0, rebuilt on each read.
 */
val View.rect
    get() = Rect(0, 0, width, height)

val View.rectF
    get() = RectF(rect)

inline val View.squareWidth
    get() = min(width, height)

inline fun View.setTranslationPointAtCenter(x: Float, y: Float) {
    // Centers the view at x,y: a 100x40 view at 200,50 gets translation 150,30.
    translationX = x-rectF.centerX()
    translationY = y-rectF.centerY()
}

fun listenActivityResult(activity: BaseActivity, _requestCode: Int, result: (Bundle) -> Unit) {
    activity.registerActivityCallbackListener(object : BaseActivity.OnActivityCallbackListener() {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if(requestCode == _requestCode) {
                // Removed on the first matching code whatever the result, so a cancel also ends
                // listening.
                activity.unregisterActivityCallbackListener(this)
                if(resultCode == Activity.RESULT_OK)
                    // The callback runs only for RESULT_OK with non-null data; data without extras
                    // gives an empty Bundle.
                    data?.also { result(it.extras ?: Bundle()) }
            }
        }
    })
}

/**
 * -1 clears the text; other ids are string resources.
 */
inline fun TextView.setTextById(id: Int) {
    if(id != -1) setText(id) else text = null
}

/**
 * period大于0时按period重复执行 否则只执行一次
 */
inline fun timer(crossinline action: () -> Unit, delay: Long = 0, period: Long = -1): Timer =  Timer().also {
    // A period of 0 or less schedules one run; the returned Timer must be cancelled to stop its
    // thread.
    if (period > 0)
        // Fixed-delay repetition; action runs on the Timer thread, not the main thread.
        it.schedule(delay, period) { action() }
    else
        it.schedule(delay) { action() }
}

/**
 * Blocks the caller; InterruptedException is not caught.
 */
inline fun sleep(time:Long) = Thread.sleep(time)

@Deprecated("用extension包下的")
val Context.layoutInflate: LayoutInflater
    get() =
        LayoutInflater.from(this)

@Deprecated("用extension包下的")
fun Context.startActivity(activity: Class<out Activity>) {
    startActivity(Intent(this, activity))
}
