package com.jalrilio.library.listener

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Every callback has an empty default body, so implementers override only the events they need.
 */
interface MyLifecycleObserver : LifecycleObserver {
    fun onCreate(owner: LifecycleOwner){}

    fun onDestroy(owner: LifecycleOwner) {}

    fun onPause(owner: LifecycleOwner) {}

    fun onResume(owner: LifecycleOwner) {}

    fun onStart(owner: LifecycleOwner) {}

    fun onStop(owner: LifecycleOwner) {}
}
