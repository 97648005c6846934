/*
 * Exercises JalrilioDevice from start to finish over Robolectric's Bluetooth shadows against
 * FakeGattDevice models: connecting and identifying each model, timing out, and the Console calls
 * of each command family. One recorder observer turns every callback into a string on a blocking
 * queue. await takes strings off that queue until a named one appears and returns the ones it
 * passed over, so a test can check both that an answer came and what came before it. connect
 * builds a new device pair, waits for CONNECTED and returns the console; tearDown, which some
 * tests also call in the middle to reconnect, disconnects and shuts down whatever the fields last
 * held.
 */
package com.jalrilio.library.bluetooth;

import static com.jalrilio.library.bluetooth2.CmdKt.createSingleCmd;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jalrilio.library.bluetooth.FakeGattDevice.Model;
import com.jalrilio.library.bluetooth.JalrilioDevice.Console;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CalibrateType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.StrobeIntervalTime;
import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Lite;
import com.jalrilio.library.bluetooth2.M10;
import com.jalrilio.library.util.ThreadUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Each job from new JalrilioDevice(context), registerObserver, connect(device), getConsole(),
 * against the stand-in device of stubs/device.
 */
@RunWith(RobolectricTestRunner.class)
public class JalrilioDeviceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The callbacks may run on threads other than the test's, so they hand events over through a
     * blocking queue that the test thread waits on in poll.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private FakeGattDevice device;
    private JalrilioDevice jd;

    /**
     * These strings are matched exactly by the tests, for example "rssi -60" or "calibration 4
     * true", so changing a format breaks every await that expects it.
     */
    private final JalrilioDevice.Observer recorder = new JalrilioDevice.Observer() {
        @Override public void onConnectionStateChanged(JalrilioDevice d, ConnectionState state) { events.add("state " + state); }
        @Override public void onRssiChanged(int rssi) { events.add("rssi " + rssi); }
        @Override public void onBasicParamsChanged() { events.add("basic"); }
        @Override public void onCalibration(byte axis, boolean ok) { events.add("calibration " + axis + " " + ok); }
        @Override public void onTimeLapse_readState(boolean existed) { events.add("tl_state " + existed); }
        @Override public void onTimeLapse_start(boolean ok) { events.add("tl_start " + ok); }
        @Override public void onTimeLapsePlus_readState(boolean existed) { events.add("tlp_state " + existed); }
        @Override public void onTimeLapsePlus_start(boolean ok) { events.add("tlp_start " + ok); }
        @Override public void onTimeLapsePlus_readPathPoint(short[] p) { events.add("tlp_point " + Arrays.toString(p)); }
        @Override public void onSetWarm(int v) { events.add("warm " + v); }
        @Override public void onSetLum(int warm, int cold) { events.add("lum " + warm + " " + cold); }
        @Override public void onSetMorseCodeSuccess() { events.add("morse_ok"); }
        @Override public void onReadMorseCode(String v) { events.add("morse " + v); }
        @Override public void onSetBluetoothNameFailed() { events.add("name_failed"); }
        @Override public void onSetThermalProtectionSwitch(boolean on) { events.add("thermal_set " + on); }
        @Override public void onReadThermalProtectionSwitch(boolean on) { events.add("thermal " + on); }
        @Override public void onPowerOutputChanged(M10.AxisByte p) { events.add("power " + p); }
        @Override public void onCalibrateMech(M10.AxisEnum axis, boolean ok) { events.add("mech " + axis + " " + ok); }
        @Override public void onCalibrateGyr(boolean ok) { events.add("gyr " + ok); }
        @Override public void onSysStateChanged() { events.add("sys"); }
        @Override public void onBatteryChanged(int battery) { events.add("battery " + battery); }
        @Override public void onKeyEvent(M10.PanelEnum panel) { events.add("key " + panel); }
    };

    /** Waits for the event and returns the ones that came before it. */
    private List<String> await(String event, long millis) throws InterruptedException {
        List<String> skipped = new ArrayList<>();
        // The deadline is fixed once, so millis limits the whole wait across all polls, not each
        // single poll.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Math.max keeps the poll timeout at least 1 ms once the deadline has passed; poll
            // then returns null, and the assertion fails with the list of events skipped so far.
            String e = events.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            assertNotNull("no \"" + event + "\" after " + skipped, e);
            // Events after the matched one stay in the queue for the next await.
            if (e.equals(event)) return skipped;
            skipped.add(e);
        }
    }

    private List<String> await(String event) throws InterruptedException {
        return await(event, 5000);
    }

    private Console connect(Model model) throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The last byte of the address is the model ordinal in two hex digits, so ordinal 2 gives
        // 00:11:22:33:44:02.
        device = new FakeGattDevice("00:11:22:33:44:" + String.format("%02X", model.ordinal()), model);
        jd = new JalrilioDevice(app);
        jd.registerObserver(recorder);
        jd.connect(device.getDevice());
        // Earlier events such as state CONNECTING are passed over and dropped here, so a test
        // starts from the first event after CONNECTED.
        await("state CONNECTED");
        // the manager takes CONNECTED as its own state just after announcing it
        ThreadUtils.sleep(100);
        return jd.getConsole();
    }

    @After
    public void tearDown() {
        if (jd != null) jd.disconnect();
        if (device != null) device.shutdown();
    }

    @Test
    public void connectIdentifiesEachModel() throws InterruptedException {
        // Each row holds the model, the expected device type and the expected command type; for
        // example, RAW is typed UNKNOWN with CMD3, and LIGHT_BOOT is typed LIGHT like LIGHT.
        String[][] expected = {
                {"MINI_G", "MINI_G", "CMD1"}, {"MINI_C", "MINI_C", "CMD1"}, {"AIR_CMD1", "AIR", "CMD1"},
                {"MINI_360", "MINI_360", "CMD1"}, {"AIR_360", "AIR_360", "CMD1"}, {"AIR_CROSS_CMD4", "AIR_CROSS", "CMD4"},
                {"RAW", "UNKNOWN", "CMD3"}, {"PRO", "PRO", "CMD2"}, {"LITE_2", "LITE_2", "CMD2"},
                {"LITE_2_CMD4", "LITE_2", "CMD4"}, {"AIR_CMD4", "AIR", "CMD4"}, {"AIR_CMD5", "AIR", "CMD5"},
                {"AIR_CROSS_CMD5", "AIR_CROSS", "CMD5"}, {"LIGHT", "LIGHT", "CMD6"}, {"LIGHT_BOOT", "LIGHT", "CMD6"}, {"M10", "M10", "CMD7"}, {"MA2", "MA2", "CMD7"}};
        for (String[] row : expected) {
            connect(Model.valueOf(row[0]));
            assertEquals(row[0], row[1], jd.getDeviceType().name());
            assertEquals(row[0], row[2], jd.getCmdType().name());
            assertTrue(jd.isConnected());
            jd.readRemoteRssi();
            await("rssi -60");
            jd.disconnect();
            await("state DISCONNECT");
            assertTrue(jd.isDisconnect());
            // The GATT that was opened for this address must be closed by the time DISCONNECT has
            // been announced.
            assertTrue(shadowOf(shadowOf(device.getDevice()).getBluetoothGatts().get(0)).isClosed());
            device.shutdown();
            // Clearing the queue keeps a late event from this model from being taken as an answer
            // while the next model is being tested.
            events.clear();
        }
    }

    @Test
    public void deviceThatNeverAnswersTimesOut() throws InterruptedException {
        // The SILENT model accepts the connection but never answers, so model detection can only
        // end by timing out.
        device = new FakeGattDevice("00:11:22:33:44:99", Model.SILENT);
        jd = new JalrilioDevice(app);
        jd.registerObserver(recorder);
        jd.connect(device.getDevice());
        await("state CONNECTING");
        // The 15-second window gives the attempt time to fail, and CONNECTED must not be among the
        // events seen before DISCONNECT.
        assertFalse(await("state DISCONNECT", 15000).contains("state CONNECTED"));
        assertTrue(jd.isDisconnect());
        // No command type is set when no model was ever identified.
        assertEquals(null, jd.getCmdType());
        // the manager releases the GATT just after announcing DISCONNECT
        ThreadUtils.sleep(100);
        assertTrue(shadowOf(shadowOf(device.getDevice()).getBluetoothGatts().get(0)).isClosed());

        // a device out of reach: the attempt is called off before any service is found
        BluetoothDevice far = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:98");
        jd.connect(far);
        await("state CONNECTING");
        jd.disconnect();
        // Here the GATT has to be closed straight after disconnect returns, with no pause.
        assertTrue(shadowOf(shadowOf(far).getBluetoothGatts().get(0)).isClosed());
    }

    @Test
    public void cmd1Gimbal() throws InterruptedException {
        Console console = connect(Model.MINI_G);
        console.readParams();
        // readParams is answered by onBasicParamsChanged, and the getters below read the values it
        // stored.
        await("basic");
        assertTrue(console.getPowerSwitch());
        assertEquals(30, (int) console.getMaxAngle((byte) 1));
        assertEquals("1.2.3", console.getVersionName());
        console.setPowerOutput((byte) 1, 70);
        await("basic");
        assertEquals(70, (int) console.getPowerOutput((byte) 1));
        console.setFollowEnable((byte) 0, false);
        await("basic");
        assertFalse(console.isFollowEnable((byte) 0));
        console.setPowerSwitch(false);
        await("basic");
        assertFalse(console.getPowerSwitch());
        // A gyroscope calibration is reported with axis byte 4, while the accelerometer
        // calibration in the next test is reported with 3.
        console.calibration(CalibrateType.GYROSCOPE);
        await("calibration 4 true");

        console.timeLapse_readState();
        await("tl_state false");
        console.timeLapse_prepare();
        // Time lapse runs as prepare, then two points, then start, and only start produces an
        // event.
        console.timeLapse_setPoint(0);
        console.timeLapse_setPoint(1);
        console.timeLapse_start((short) 100);
        await("tl_start true");

        // The path point read back repeats the values just passed to control, including the
        // negative one.
        console.control(100, -200, 300);
        console.timeLapsePlus_readPathPoint();
        await("tlp_point [100, -200, 300]");
        console.timeLapsePlus_start();
        // Starting before any parameters have been set reports false; after
        // setTimeLapsePlus_setParams and a read of the state, the same call reports true.
        await("tlp_start false");
        console.timeLapsePlus_setParams(new TimeLapsePlusParams_Lite(100, 2000, 60000, new ArrayList<>(), (byte) 1).toBytes());
        console.timeLapsePlus_readState();
        await("tlp_state true");
        console.timeLapsePlus_start();
        await("tlp_start true");
    }

    @Test
    public void cmd2Cmd4Cmd5Gimbals() throws InterruptedException {
        for (Model model : new Model[]{Model.PRO, Model.AIR_CMD4, Model.AIR_CMD5}) {
            Console console = connect(model);
            console.readParams();
            await("basic");
            // All three models start at 50 on axis 2, so the check after setPowerOutput shows that
            // the write took effect.
            assertEquals(model.name(), 50, (int) console.getPowerOutput((byte) 2));
            console.setPowerOutput((byte) 2, 77);
            await("basic");
            assertEquals(model.name(), 77, (int) console.getPowerOutput((byte) 2));
            console.setDeadAngle((byte) 0, 6);
            await("basic");
            assertEquals(model.name(), 6, (int) console.getDeadAngle((byte) 0));
            console.calibration(CalibrateType.ACCELEROMETER);
            await("calibration 3 true");
            // a report of the wrong length is ignored
            device.report(Cmd.MOZA_Cmd2.Cmd_Lite_Pro, new byte[]{0x28, 1, 2, 3});
            device.report(Cmd.MOZA_Cmd2.Cmd_Lite_Pro, Cmd.MOZA_Cmd2.time_lapse, (byte) 0x74);
            // The time-lapse report is sent after the bad one, so seeing tl_state with no basic
            // before it shows the bad report was dropped, and the stored power is still 77.
            assertFalse(await("tl_state false").contains("basic"));
            assertEquals(77, (int) console.getPowerOutput((byte) 2));
            // tearDown runs inside the loop because the next connect replaces the device and jd
            // fields.
            tearDown();
            events.clear();
        }
        Console console = connect(Model.AIR_CMD5);
        console.setMotionEnable((byte) 1, true);
        await("basic");
        assertTrue(console.isMotionEnable((byte) 1));
        console.setMotionSmooth((byte) 1, 2.5f);
        await("basic");
        assertEquals(2.5f, console.getMotionSmooth((byte) 1), 0);
        console.setManualPosEnable((byte) 2, true);
        await("basic");
        assertTrue(console.isManualPosEnable((byte) 2));
        console.setManualPosDev((byte) 0, 15f);
        await("basic");
        assertEquals(15f, console.getManualPosDev((byte) 0), 0);
    }

    @Test
    public void cmd2TimeLapsePlus() throws InterruptedException {
        Console console = connect(Model.LITE_2);
        console.timeLapsePlus_readState();
        await("tlp_state false");
        console.control(1, 2, 3);
        console.timeLapsePlus_readPathPoint();
        await("tlp_point [1, 2, 3]");
        // LITE_2 accepts 95 zero bytes as time-lapse-plus parameters and starts with them.
        console.timeLapsePlus_setParams(new byte[95]);
        console.timeLapsePlus_start();
        await("tlp_start true");
        console.timeLapse_readState();
        await("tl_state false");
    }

    @Test
    public void cmd6Light() throws InterruptedException {
        Console console = connect(Model.LIGHT);
        console.readParams();
        await("basic");
        // On the light, readParams produces two basic events, and the getters are only read after
        // the second one.
        await("basic");
        assertEquals(40, console.getWarm());
        // The light reports its version name as the decimal form of the integer 0x01020304, not as
        // a dotted string.
        assertEquals(String.valueOf(0x01020304), console.getVersionName());
        assertEquals(90, (int) console.getBatteryScale());
        console.setWarm(55);
        await("warm 55");
        assertEquals(55, console.getWarm());
        console.setLum(10, 20);
        await("lum 10 20");
        assertEquals(20, console.getCold());
        console.setMorseCode("SOS");
        await("morse_ok");
        console.readMorseCode();
        await("morse SOS");
        // These four setters report nothing back, so readParams is called again and the getters
        // show that they took effect.
        console.setStrobeOnTime(StrobeIntervalTime.TIME_1S);
        console.setTriClkFunc(JalrilioDeviceProfile.TriClkFunc.STROBE);
        console.setMaxIdleTime(15);
        console.setLightSwitch(false);
        console.readParams();
        await("basic");
        assertEquals(StrobeIntervalTime.TIME_1S, console.getStrobeOnTime());
        assertEquals(JalrilioDeviceProfile.TriClkFunc.STROBE, console.getTriClkFunc());
        assertEquals(15, console.getMaxIdleTime());
        assertFalse(console.getLightSwitch());
        console.setThermalProtectionSwitch(false);
        await("thermal_set false");
        console.readThermalProtectionSwitch();
        await("thermal false");
        // A name this long is refused, and the refusal comes back through
        // onSetBluetoothNameFailed.
        console.setBluetoothName("a name far too long to advertise");
        await("name_failed");
    }

    @Test
    public void cmd7Stabiliser() throws InterruptedException {
        Console console = connect(Model.M10);
        console.readParams();
        // The power and battery reports arrive before the basic event, which is why they are
        // looked for in the skipped list.
        List<String> before = await("basic");
        assertTrue(before.toString(), before.contains("power [AxisByte: rol=40, pit=50, yaw=60]"));
        assertTrue(before.contains("battery 50"));
        assertEquals(0x01020304, console.getVersion());
        assertFalse(console.isSleep());
        console.setPowerOutput(new M10.AxisByte((byte) 1, (byte) 2, (byte) 3));
        assertTrue(await("basic").contains("power [AxisByte: rol=1, pit=2, yaw=3]"));
        assertEquals(3, console.getPowerOutput().getYaw());
        console.setFollowEnable(new M10.AxisBoolean(true, false, true));
        await("basic");
        assertTrue(console.getFollowEnable().getYaw());
        assertFalse(console.getFollowEnable().getPit());
        console.calibrateMechAngle(M10.AxisEnum.PIT);
        // The mechanical calibration result arrives before the basic event that follows it.
        assertTrue(await("basic").contains("mech PIT true"));
        console.calibrateGyr();
        assertTrue(await("basic").contains("gyr true"));
        console.setSleep(true);
        await("basic");
        assertTrue(console.isSleep());
        // pressKey makes the fake device send a panel key, which comes back as onKeyEvent with the
        // matching enum.
        device.pressKey(M10.Panel.CLICK_RIGHT_LONG);
        await("key CLICK_RIGHT_LONG");
    }

    @Test
    public void rawBytesPassThrough() throws InterruptedException {
        Console console = connect(Model.RAW);
        // The payload is 45 bytes counting 1 to 45, so any framing added on the way would show up
        // in the tail comparison.
        byte[] bytes = new byte[45];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i + 1);
        console.sendBytes(bytes);
        byte[] received = new byte[0];
        // The loop polls up to 100 times at 20 ms each, until the device has received the 7 bytes
        // that come before the payload plus the 45-byte payload.
        for (int i = 0; i < 100 && received.length < 7 + bytes.length; i++) {
            ThreadUtils.sleep(20);
            received = device.received();
        }
        // Only the tail is compared, and it must equal the payload exactly, so the RAW console
        // sends the bytes without framing them.
        assertArrayEquals(bytes, Arrays.copyOfRange(received, received.length - bytes.length, received.length));
        // tearDown runs before reconnecting because connect replaces the device and jd fields.
        tearDown();

        // the stabiliser's console hands framed commands on as they are
        console = connect(Model.MA2);
        // A family B frame sent raw to the MA2 is passed through unchanged, and the device answers
        // with its power report.
        console.sendBytes(createSingleCmd((byte) 0x16, (byte) 0x04));
        await("power [AxisByte: rol=40, pit=50, yaw=60]");
    }
}
