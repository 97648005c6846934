/*
 * Relays Bluetooth adapter state broadcasts to a listener, logging each transition. enable()
 * registers this receiver for ACTION_STATE_CHANGED on the stored context and disable() unregisters
 * it, so each disable() should follow an enable().
 */
package com.jalrilio.library.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.jalrilio.library.util.L

class BluetoothAdapterStateReceiver2(
    val context: Context,
    val listener: BluetoothAdapterStateChangedListener
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
            // A missing extra defaults to BluetoothAdapter.ERROR, which matches no branch, so such
            // intents are ignored.
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_TURNING_OFF -> {
                    L.i("蓝牙正在关闭")
                    listener.turningOff()
                }
                BluetoothAdapter.STATE_OFF -> {
                    L.i("蓝牙已关闭")
                    listener.off()
                }
                BluetoothAdapter.STATE_TURNING_ON -> {
                    L.i("蓝牙正在打开")
                    listener.turningOn()
                }
                BluetoothAdapter.STATE_ON -> {
                    L.i("蓝牙已打开")
                    listener.on()
                }
            }
        }
    }

    fun enable() {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)

        context.registerReceiver(this, filter)
    }

    fun disable() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // currently registered.
        context.unregisterReceiver(this)
    }

    /**
     * Every callback defaults to a no-op, so subclasses override only the states they care about.
     */
    abstract class BluetoothAdapterStateChangedListener {
        open fun turningOff(){}
        open fun off(){}
        open fun turningOn(){}
        open fun on(){}
    }
}
