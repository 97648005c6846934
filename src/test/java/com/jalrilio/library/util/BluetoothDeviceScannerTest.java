/*
 * Simulates Bluetooth discovery rounds by broadcasting ACTION_FOUND and ACTION_DISCOVERY_FINISHED.
 * The scanner must restart discovery after each round until stopped. It reports each device once
 * per round, and at each round's end it reports how many devices were new and how many from the
 * previous round were missed.
 */
package com.jalrilio.library.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceScannerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    /**
     * Each broadcast is followed by idling the main looper, where Robolectric delivers it.
     */
    private void found(BluetoothDevice device) {
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void roundEnds() {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void discoversInRoundsUntilStopped() {
        BluetoothDevice a = adapter.getRemoteDevice("00:00:00:00:00:0A");
        BluetoothDevice b = adapter.getRemoteDevice("00:00:00:00:00:0B");
        List<String> events = new ArrayList<>();
        BluetoothDeviceScanner scanner = new BluetoothDeviceScanner(app);
        scanner.registerObserver(new BluetoothDeviceScanner.Callback() {
            @Override public void onScanStart() { events.add("start"); }
            @Override public void onScanStop() { events.add("stop"); }
            @Override public void onDeviceDiscovered(BluetoothDevice d) { events.add("found " + d.getAddress()); }
            @Override public void onDevicesDiscovered(List<BluetoothDevice> ds) { events.add("new " + ds.size()); }
            @Override public void onDevicesMissed(List<BluetoothDevice> ds) { events.add("missed " + ds.size()); }
        });
        scanner.startScan();
        assertTrue(scanner.isScanning());
        assertTrue(adapter.isDiscovering());
        // The same device found twice in one round gives one callback and one stored entry.
        found(a);
        found(a);
        assertEquals(1, scanner.getDiscoveredDevices().size());
        // The shadow adapter stops discovering here, so isDiscovering being true after the round
        // ends shows the scanner started it again.
        adapter.cancelDiscovery();
        // End of round one: a is new ("new 1") and nothing from before is gone ("missed 0").
        roundEnds();
        // the next round starts by itself; b comes, a is gone
        assertTrue(adapter.isDiscovering());
        found(b);
        // End of round two: b is new and a, seen last round, is missed ("missed 1").
        roundEnds();
        scanner.stopScan();
        assertFalse(scanner.isScanning());
        assertFalse(adapter.isDiscovering());
        // After stopScan, a found device adds no event; the list must end at "stop".
        found(a);
        assertEquals(List.of("start", "found 00:00:00:00:00:0A", "new 1", "missed 0",
                "found 00:00:00:00:00:0B", "new 1", "missed 1", "stop"), events);
    }
}
