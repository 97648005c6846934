/*
 * Sends ACTION_STATE_CHANGED broadcasts for each adapter state and records the listener callbacks
 * in a shared events list. This shows which states reach the listener, and only while its receiver
 * is registered.
 */
package com.jalrilio.library.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothAdapterStateReceiverTest {

    /**
     * Both tests append to the same events list, so each expected list holds only that test's
     * entries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    /**
     * The main looper is idled after each broadcast because Robolectric delivers receivers there;
     * without it, nothing would have been recorded at the assertion.
     */
    private void state(int state) {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeredReceiverReportsEachState() {
        // The static helper both registers the receiver and returns it, so the test can unregister
        // it later.
        BluetoothAdapterStateReceiver receiver = BluetoothAdapterStateReceiver.registerReceiver(app,
                new BluetoothAdapterStateReceiver.BluetoothAdapterStateChangedListener() {
                    @Override public void on() { events.add("on"); }
                    @Override public void turningOn() { events.add("turningOn"); }
                    @Override public void off() { events.add("off"); }
                    @Override public void turningOff() { events.add("turningOff"); }
                });
        state(BluetoothAdapter.STATE_TURNING_ON);
        state(BluetoothAdapter.STATE_ON);
        state(BluetoothAdapter.STATE_TURNING_OFF);
        state(BluetoothAdapter.STATE_OFF);
        // After unregistering, the final STATE_ON must add nothing.
        app.unregisterReceiver(receiver);
        state(BluetoothAdapter.STATE_ON);
        assertEquals(List.of("turningOn", "on", "turningOff", "off"), events);
    }

    @Test
    public void receiver2ListensBetweenEnableAndDisable() {
        // This receiver only has on and off callbacks, and it hears broadcasts only between
        // enable() and disable().
        BluetoothAdapterStateReceiver2 receiver = new BluetoothAdapterStateReceiver2(app,
                new BluetoothAdapterStateReceiver2.BluetoothAdapterStateChangedListener() {
                    @Override public void on() { events.add("on"); }
                    @Override public void off() { events.add("off"); }
                });
        // Expected trace: ON before enable is ignored; OFF gives "off"; TURNING_ON has no
        // callback; ON gives "on"; OFF after disable is ignored.
        state(BluetoothAdapter.STATE_ON);
        receiver.enable();
        state(BluetoothAdapter.STATE_OFF);
        state(BluetoothAdapter.STATE_TURNING_ON);
        state(BluetoothAdapter.STATE_ON);
        receiver.disable();
        state(BluetoothAdapter.STATE_OFF);
        assertEquals(List.of("off", "on"), events);
    }
}
