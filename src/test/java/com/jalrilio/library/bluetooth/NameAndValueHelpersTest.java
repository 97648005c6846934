/*
 * Checks the Bluetooth name helpers and value converters against fixed inputs and expected
 * outputs. Robolectric supplies a BluetoothDevice whose reported name the test can change through
 * its shadow. The loops over enum values check that each pair of converters inverts itself for
 * every constant.
 */
package com.jalrilio.library.bluetooth;

import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.axisEnumToPosition;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.followEnableToFollowMode;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.followModeToFollowEnable;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.getLum;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.isMorseLegal;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.panelToEnum;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.positionToAxisEnum;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.transformBatteryVoltageToBattery;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.transformMech;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.transformRssi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrilio.library.bluetooth2.FollowModeEnum;
import com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt;
import com.jalrilio.library.bluetooth2.M10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner is needed because BluetoothAdapter.getDefaultAdapter and shadowOf need an
 * emulated framework; a plain JUnit run has no adapter.
 */
@RunWith(RobolectricTestRunner.class)
public class NameAndValueHelpersTest {

    @Test
    public void deviceNames() {
        // The same prefix in mixed case and in upper case is stripped in both, along with its
        // hyphen or space separator, leaving only the rest of the name.
        assertEquals("Air 2", JalrilioDeviceUtils.generateJalrilioDeviceName("Moza-Air 2"));
        assertEquals("Light", JalrilioDeviceUtils.generateJalrilioDeviceName("MOIN Light"));
        assertEquals("MINIMI S", JalrilioDeviceUtils.generateJalrilioDeviceName("MOZA-MINIMI S"));
        // A device made from a bare address has no name yet, and the check must return false for
        // it.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        assertFalse(JalrilioDeviceUtils.isJalrilioDevice(device));
        // Setting the name through the shadow changes what the device reports. The expected name
        // keeps the hyphen, unlike the stripped names above.
        shadowOf(device).setName("jdy-10");
        assertTrue(JalrilioDeviceUtils.isJalrilioDevice(device));
        assertEquals("-10", JalrilioDeviceUtilsKt.getJalrilioDeviceName(device));
        // Renaming the same device object turns the result back to false, so the check reads the
        // name on each call.
        shadowOf(device).setName("Speaker");
        assertFalse(JalrilioDeviceUtilsKt.isJalrilioDevice(device));
    }

    @Test
    public void stabiliserConversions() {
        // The two points fit a scale of 180 per 32768. For example, 16384 * 180 / 32768 = 90, and
        // -32768 gives -180.
        assertEquals(90, transformMech((short) 16384));
        assertEquals(-180, transformMech(Short.MIN_VALUE));
        // 750 is expected to give 50 and 900 the top value of 100. Only these two points are
        // pinned here.
        assertEquals(50, transformBatteryVoltageToBattery((short) 750));
        assertEquals(100, transformBatteryVoltageToBattery((short) 900));
        // The result is a double, so it is compared with a tolerance. An RSSI of -75 is expected
        // to give 0.5.
        assertEquals(0.5, transformRssi(-75), 1e-9);
        // Round trip over every FollowModeEnum constant. A constant that is missing from either
        // direction of the mapping fails here.
        for (FollowModeEnum mode : FollowModeEnum.values()) {
            assertEquals(mode, followEnableToFollowMode(followModeToFollowEnable(mode)));
        }
        // Same round trip for each axis, between the enum and its position value.
        for (M10.AxisEnum axis : M10.AxisEnum.values()) {
            assertEquals(axis, positionToAxisEnum(axisEnumToPosition(axis)));
        }
    }

    @Test
    public void panelCodesAsM10DefinesThem() {
        // The inputs are the M10.Panel constants themselves, so the expected enums follow whatever
        // codes M10 defines.
        assertEquals(M10.PanelEnum.CLICK_UP_ONE, panelToEnum(M10.Panel.CLICK_UP_ONE));
        assertEquals(M10.PanelEnum.CLICK_RIGHT_THREE, panelToEnum(M10.Panel.CLICK_RIGHT_THREE));
        // the wire byte 0xF0 arrives signed
        assertEquals(M10.PanelEnum.CLICK_RIGHT_LONG, panelToEnum(M10.Panel.CLICK_RIGHT_LONG));
        // Here a raw int code is passed instead of an M10.Panel constant.
        assertEquals(M10.PanelEnum.SCROLL_NEGATIVE, panelToEnum(0xF6));
    }

    @Test
    public void lightValues() {
        // Letters in both cases, digits, spaces, '?', ',' and '*' are accepted. One '!' makes the
        // whole text illegal.
        assertTrue(isMorseLegal("SOS sos 123?,*"));
        assertFalse(isMorseLegal("SOS!"));
        // The expected pairs: (30, 0) gives 30, and (50, 100) gives 100.
        assertEquals(30, getLum(30, 0));
        assertEquals(100, getLum(50, 100));
        // Each strobe interval must survive toValue followed by toEnum.
        for (JalrilioDeviceProfile.StrobeIntervalTime t : JalrilioDeviceProfile.StrobeIntervalTime.values()) {
            assertEquals(t, JalrilioDeviceProfile.StrobeIntervalTime.toEnum(JalrilioDeviceProfile.StrobeIntervalTime.toValue(t)));
        }
        // The cast wraps 0xB2 to a negative byte, so toEnum must match the signed value.
        assertEquals(JalrilioDeviceProfile.Status.UPDATE, JalrilioDeviceProfile.Status.toEnum((byte) 0xB2));
        assertEquals(JalrilioDeviceProfile.TriClkFunc.STROBE, JalrilioDeviceProfile.TriClkFunc.toEnum((byte) 1));
        assertEquals(1, JalrilioDeviceProfile.MorseLoopMode.toValue(JalrilioDeviceProfile.MorseLoopMode.LOOP));
    }
}
