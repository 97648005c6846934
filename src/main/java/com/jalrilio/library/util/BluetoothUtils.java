/*
 * Turns on notifications for one GATT characteristic in two steps. First it tells the local stack
 * to deliver the characteristic's changes. Then it writes the enable value into the
 * characteristic's client configuration descriptor, so the remote device starts sending them.
 */
package com.jalrilio.library.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class BluetoothUtils {

    /**
     * This is the standard Bluetooth Client Characteristic Configuration descriptor, 0x2902 on the
     * Bluetooth base UUID.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * 打开特征的通知
     *
     * @return the characteristic, or null when the service or the characteristic is not found
     */
    public static BluetoothGattCharacteristic enableCharacteristicNotification(BluetoothGatt gatt, String serviceUuid, String characteristicUuid) {
        // UUID.fromString throws IllegalArgumentException for malformed UUID text before any
        // lookup is made.
        BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
        if (service == null) return null;
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null) return null;
        // A failure here is only logged. The descriptor is still written and the characteristic is
        // still returned.
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            L.i("setCharacteristicNotification failed");
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The result of the write arrives later in the gatt callback, and the boolean this
            // call returns is not checked.
            gatt.writeDescriptor(descriptor);
        }
        return characteristic;
    }
}
