/*
 * Turns Bluetooth adapter state broadcasts into calls on a listener whose four methods do nothing
 * unless overridden. registerReceiver is the only way to create one. It builds the receiver, sets
 * the listener and registers it with the context for ACTION_STATE_CHANGED. It returns the receiver
 * so the caller can later pass it to unregisterReceiver. Each of the four states is logged, then
 * forwarded if a listener is set. Other values are ignored, including the ERROR default used when
 * the state extra is missing.
 */
package com.jalrilio.library.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalrilio.library.util.L;

public class BluetoothAdapterStateReceiver extends BroadcastReceiver {

    private BluetoothAdapterStateChangedListener mBluetoothAdapterStateChangedListener;

    /**
     * Private, so instances come only from registerReceiver, which also registers them.
     */
    private BluetoothAdapterStateReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        //监听蓝牙开关
        if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

            // ERROR is returned when the extra is absent; it matches no case, so such a broadcast
            // does nothing.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                case BluetoothAdapter.STATE_OFF:
                    L.i("蓝牙已关闭");
                    if (mBluetoothAdapterStateChangedListener != null) {
                        mBluetoothAdapterStateChangedListener.off();
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    L.i("蓝牙正在关闭");
                    if (mBluetoothAdapterStateChangedListener != null) {
                        mBluetoothAdapterStateChangedListener.turningOff();
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    L.i("蓝牙已打开");
                    if (mBluetoothAdapterStateChangedListener != null) {
                        mBluetoothAdapterStateChangedListener.on();
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    L.i("蓝牙正在打开");
                    if (mBluetoothAdapterStateChangedListener != null) {
                        mBluetoothAdapterStateChangedListener.turningOn();
                    }
                    break;
            }
        }
    }

    /**
     * Can replace the listener after registration; with null, state changes are only logged.
     */
    public void setBluetoothAdapterStateChangedListener(BluetoothAdapterStateChangedListener bluetoothAdapterStateChangedListener) {
        this.mBluetoothAdapterStateChangedListener = bluetoothAdapterStateChangedListener;
    }

    /**
     * 注册接收器
     *
     * @param context
     * @param bluetoothAdapterStateChangedListener
     */
    public static BluetoothAdapterStateReceiver registerReceiver(Context context, BluetoothAdapterStateChangedListener bluetoothAdapterStateChangedListener) {
        BluetoothAdapterStateReceiver receiver = new BluetoothAdapterStateReceiver();
        receiver.setBluetoothAdapterStateChangedListener(bluetoothAdapterStateChangedListener);
        // The broadcast filter admits only adapter state changes.
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        return receiver;
    }

    /**
     * 蓝牙状态改变监听器
     */
    public static abstract class BluetoothAdapterStateChangedListener {

        /**
         * 蓝牙已打开
         */
        public void on() {
        }

        /**
         * 蓝牙正在打开
         */
        public void turningOn() {
        }

        /**
         * 蓝牙已关闭
         */
        public void off() {
        }

        /**
         * 蓝牙正在关闭
         */
        public void turningOff() {
        }

    }
}
