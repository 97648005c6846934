/*
 * Derives a ScreenOrientationEnum from OrientationEventListener angles and calls the supplied
 * callback only when that value changes. Construction attaches it to the Lifecycle: ON_CREATE
 * builds the sensor listener, ON_RESUME and ON_PAUSE switch it on and off, and ON_DESTROY detaches
 * the observer. Portrait and reverse landscape hold over a wider band than the one that selects
 * them, so readings near a sector edge do not flip the result back and forth.
 */
package com.jalrilio.library.listener

import android.content.Context
import android.view.OrientationEventListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.jalrilio.library.util.ScreenOrientationEnum

class OrientationListener(val context: Context,
                          val lifecycle: Lifecycle,
                          val orientationListener: (orientation: ScreenOrientationEnum) -> Unit)
                                                                                : LifecycleObserver {
    /**
     * Last derived orientation; it is null until the first sensor reading, so that first reading
     * always reaches the callback.
     */
    private var screenOrientation: ScreenOrientationEnum? = null

    private lateinit var orientationEventListener: OrientationEventListener

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun register() {
        // Maps an angle in degrees to a 90-degree sector centred on 0, 90, 180 or 270; for example
        // 50 gives REVERSE_LANDSCAPE, and any value outside 0..359 gives UNKNOWN.
        val calcOrientation: (orientation: Int) -> ScreenOrientationEnum = { orientation: Int ->
            if (315 <= orientation && 359 >= orientation || orientation in 0..44) {
                ScreenOrientationEnum.PORTRAIT
            } else if (45 <= orientation && 134 >= orientation) {
                ScreenOrientationEnum.REVERSE_LANDSCAPE
            } else if (135 <= orientation && 224 >= orientation) {
                ScreenOrientationEnum.REVERSE_PORTRAIT
            } else if (225 <= orientation && 314 >= orientation) {
                ScreenOrientationEnum.LANDSCAPE
            } else {
                ScreenOrientationEnum.UNKNOWN
            }
        }

        orientationEventListener = object : OrientationEventListener(context) {
            override fun onOrientationChanged(orientation: Int) {
                val lastOrientation = screenOrientation
                when (screenOrientation) {
                    ScreenOrientationEnum.PORTRAIT -> {
                        // While in portrait, readings from 300 through 59 keep portrait, so a
                        // reading of 50 stays portrait here even though calcOrientation alone
                        // would give REVERSE_LANDSCAPE.
                        if (300 <= orientation && 359 >= orientation || orientation in 0..59) {
                            // 仍在竖屏范围内，方向不变
                        } else {
                            /**
                             * 描述：【竖屏】
                             * 判定：手机当前方向超出 [300 ～ 359] + [0 ～ 59]
                             * 动作：方向变成其他方向
                             */
                            screenOrientation = calcOrientation(orientation)
                        }
                    }
                    ScreenOrientationEnum.REVERSE_LANDSCAPE -> {
                        // Wider than the 45..134 sector, as for portrait; any other reading is
                        // recomputed with calcOrientation.
                        if (30 <= orientation && 149 >= orientation) {
                            // 仍在范围内，方向不变
                        } else {
                            /**
                             * 描述：【反向横屏】
                             * 判定：手机当前方向超出 [30 ～ 149]
                             * 动作：方向变成其他方向
                             */
                            screenOrientation = calcOrientation(orientation)
                        }
                    }
                    else -> {
                        // The null, landscape, reverse portrait and unknown states have no widened
                        // band and are recomputed from every reading.
                        screenOrientation = calcOrientation(orientation)
                    }
                }
                // The callback fires only on a real change, and screenOrientation cannot be null
                // here because the null state always falls to the else branch and is assigned.
                if (screenOrientation != lastOrientation) {
                    orientationListener(screenOrientation!!)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun unregister() {
        lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun enable() {
        orientationEventListener.enable()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun disable() {
        orientationEventListener.disable()
    }
}
