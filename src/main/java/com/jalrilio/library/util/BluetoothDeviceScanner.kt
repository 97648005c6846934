/*
 * Runs Bluetooth discovery in a loop and tells registered Callback observers about devices that
 * appear and disappear. startScan registers a broadcast receiver and starts discovery. Each
 * ACTION_FOUND adds a device to the current round. Each ACTION_DISCOVERY_FINISHED compares that
 * round with the previous one, reports new and missed devices, clears the round and starts
 * discovery again. stopScan reverses startScan and forgets both rounds.
 */
package com.jalrilio.library.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BluetoothDeviceScanner constructor(val context: Context) : Observable<BluetoothDeviceScanner.Callback>() {
    var isScanning : Boolean = false
        private set
    /**
     * Devices found in the discovery round in progress; add returns true only on a device's first
     * sighting this round.
     */
    private val thisList = HashSet<BluetoothDevice>()
    /**
     * Devices known as of the last finished round, the baseline for working out new and missed
     * devices.
     */
    private val lastList = HashSet<BluetoothDevice>()

    abstract class Callback {
        open fun onScanStart() {

        }

        open fun onScanStop() {

        }

        open fun onDeviceDiscovered(bluetoothDevice: BluetoothDevice) {

        }

        open fun onDevicesDiscovered(bluetoothDevices: List<BluetoothDevice>) {

        }

        open fun onDevicesMissed(bluetoothDevices: List<BluetoothDevice>) {

        }
    }

    fun getDiscoveredDevices() : List<BluetoothDevice> {
        return thisList.toList()
    }

    private val bluetoothBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            when(intent?.action) {
                BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {

                }
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                    // With lastList {A,B} and thisList {B,C}, missed is {A} and new is {C}, and
                    // lastList becomes {B,C}.
                    val missedDevices = lastList.subtract(thisList)
                    val thisScanFoundDevices = thisList.minus(lastList)
                    lastList.addAll(thisScanFoundDevices)
                    lastList.removeAll(missedDevices)
                    // Observers get both callbacks after every round, even when the lists are
                    // empty.
                    for (callback in mObservers) {
                        callback.onDevicesDiscovered(thisScanFoundDevices.toList())
                    }
                    for (callback in mObservers) {
                        callback.onDevicesMissed(missedDevices.toList())
                    }
                    /**
                     * 清空当前结果列表。
                     */
                    thisList.clear()
                    /**
                     * 继续扫描。
                     */
                    BluetoothAdapter.getDefaultAdapter().startDiscovery()
                }
                BluetoothDevice.ACTION_FOUND -> {
                    val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!
                    L.i("FOUND:${device.name} ${device.address}")
                    // Because thisList is cleared after each round, onDeviceDiscovered fires again
                    // in later rounds for devices already seen.
                    if (thisList.add(device)) {
                        //新发现设备。
                        for (callback in mObservers) {
                            callback.onDeviceDiscovered(device)
                        }
                    }
                }
            }
        }
    }

    fun startScan() {
        if (!isScanning) {
            isScanning = true
            for (callback in mObservers) {
                callback.onScanStart()
            }
            val filter = IntentFilter()
            filter.addAction(BluetoothDevice.ACTION_FOUND)
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            // The receiver stays registered across rounds until stopScan, and the isScanning guard
            // keeps it from being registered twice.
            context.registerReceiver(bluetoothBroadcastReceiver, filter)
            BluetoothAdapter.getDefaultAdapter().startDiscovery()
        }
    }

    fun stopScan() {
        if (isScanning) {
            // Clearing lastList makes the first finished round after the next startScan report
            // every found device as new.
            thisList.clear()
            lastList.clear()
            context.unregisterReceiver(bluetoothBroadcastReceiver)
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery()
            for (callback in mObservers) {
                callback.onScanStop()
            }
            isScanning = false
        }
    }
}
